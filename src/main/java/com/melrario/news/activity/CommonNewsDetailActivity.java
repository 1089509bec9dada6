/*
 * Opens a news item's H5 page in a WebView. readNews pulls the URL, title and content id out of
 * the "news_detail" extra. initView uses those values for the title bar and share data and sets up
 * the WebView, and initData loads the URL. Subclasses override readNews to accept another extra
 * type.
 */
package com.melrario.news.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.Serializable;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudShareLogRequest;
import com.melrario.nyrm.R;

/**
 * H5 新闻: "news_detail" 是新闻摘要(ContentDigestVo), 打开它的 H5 页面; 标题栏可分享、收藏
 */
public class CommonNewsDetailActivity extends BaseNewsActivity {

	/** H5 地址 */
	protected String mH5Url;
	protected String mNewsTitle;
	protected Integer mContentId;

	private WebView mWebView;
	/** 本次加载是否出错 */
	private boolean mLoadFailed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDetailPage(R.layout.activity_common_news_detail);
	}

	/**
	 * 从 "news_detail" 取出地址、标题和内容 id
	 */
	protected void readNews(Serializable news) {
		// Any other type leaves all three fields null; a null id hides favorite and share, and an
		// empty URL makes initData show the error view.
		if (news instanceof ContentDigestVo) {
			ContentDigestVo vo = (ContentDigestVo) news;
			mH5Url = vo.getH5Link();
			mNewsTitle = vo.getTitle();
			mContentId = vo.getContentId();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		super.initView();
		readNews(getIntent().getSerializableExtra("news_detail"));
		initTitleBar(mContentId == null ? null : String.valueOf(mContentId));
		initShareView();
		setShareInfo(MelrarioCloudShareLogRequest.NEWS_SHARE, mNewsTitle, mH5Url);
		// Without a content id there is nothing to favorite or share, so both buttons are hidden.
		if (mContentId == null) {
			findViewById(R.id.favorite_layout).setVisibility(View.GONE);
			findViewById(R.id.share).setVisibility(View.GONE);
		}
		mWebView = (WebView) findViewById(R.id.common_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Errors from images or scripts inside the page do not count; only a failed main
				// document marks the load as failed.
				if (request.isForMainFrame()) {
					mLoadFailed = true;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished also fires after an error, so the flag decides between the error
				// view and the content.
				showContent(mLoadFailed ? BackGroundType.DEFAULT_ERROR : BackGroundType.CONTENT);
			}
		});
	}

	/**
	 * 加载 H5 页面
	 */
	@Override
	protected void initData() {
		if (TextUtils.isEmpty(mH5Url)) {
			showContent(BackGroundType.DEFAULT_ERROR);
			return;
		}
		// Cleared before each load so that a failure from an earlier load does not show the error
		// view again.
		mLoadFailed = false;
		showContent(BackGroundType.DEFAULT);
		mWebView.loadUrl(mH5Url);
	}

	@Override
	protected void onDestroy() {
		// Null when initView never ran.
		if (mWebView != null) {
			mWebView.destroy();
		}
		super.onDestroy();
	}
}
