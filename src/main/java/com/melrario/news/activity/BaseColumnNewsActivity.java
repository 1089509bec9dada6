/*
 * Adds one view and one hook to the base detail flow. showDetail runs when the base handler gets a
 * successful 4102 reply: it does the base display first, then sets the column name from the
 * content's brand, then calls onLoadDetailSuccess.
 */
package com.melrario.news.activity;

import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;

import com.melrario.nyrm.R;

/**
 * 栏目新闻详情基类: initView 按 "news_detail" 给出的新闻 id 建好详情视图, initData 加载详情(4102),
 * 展示标题、正文、评论和栏目的订阅提醒后回调 onLoadDetailSuccess
 */
public class BaseColumnNewsActivity extends BaseNewsActivity {

	/** 由返回键关闭页面 */
	protected boolean isCloseFlag = false;

	/** 订阅更新提醒里的栏目名 */
	private TextView mSubscribeName;

	@Override
	protected void initView() {
		super.initView();
		// If the extra is missing the id is null, and the base initData then skips loading.
		initDetailView(getIntent().getStringExtra("news_detail"));
		mSubscribeName = (TextView) findViewById(R.id.column_subscribe_name);
	}

	@Override
	protected void showDetail() {
		super.showDetail();
		if (mSubscribeName != null) {
			mSubscribeName.setText(mContent.getBrand());
		}
		onLoadDetailSuccess(mContent);
	}

	/**
	 * 详情已展示(mContent 已赋值)
	 */
	protected void onLoadDetailSuccess(ContentDetailVo contentDetail) {
	}
}
