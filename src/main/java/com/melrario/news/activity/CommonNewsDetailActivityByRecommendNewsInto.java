/*
 * Shows the same H5 page as CommonNewsDetailActivity, but readNews takes the URL, title and
 * content id from a RecommendNewsDetailVo; any other extra type leaves them null.
 */
package com.melrario.news.activity;

import java.io.Serializable;

import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;

/**
 * 推荐新闻的 H5 页面: "news_detail" 是 RecommendNewsDetailVo
 */
public class CommonNewsDetailActivityByRecommendNewsInto extends CommonNewsDetailActivity {

	@Override
	protected void readNews(Serializable news) {
		if (news instanceof RecommendNewsDetailVo) {
			RecommendNewsDetailVo vo = (RecommendNewsDetailVo) news;
			mH5Url = vo.getH5Link();
			mNewsTitle = vo.getTitle();
			mContentId = vo.getContentId();
		}
	}
}
