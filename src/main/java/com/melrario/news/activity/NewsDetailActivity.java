/*
 * Text news page: the base detail page is inflated with activity_news_details, and initDetailView
 * receives the "news_detail" extra as a string.
 */
package com.melrario.news.activity;

import android.os.Bundle;

import com.melrario.nyrm.R;

/**
 * 文字新闻详情: 标题、来源、时间、阅读数、正文、评论、相关推荐
 */
public class NewsDetailActivity extends BaseNewsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDetailPage(R.layout.activity_news_details);
	}

	@Override
	protected void initView() {
		super.initView();
		initDetailView(getIntent().getStringExtra("news_detail"));
	}
}
