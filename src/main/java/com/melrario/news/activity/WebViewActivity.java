/*
 * Shows a web page in a WebView under a title bar with a back button and a progress bar. onCreate
 * sets up the views and then calls initPage. initPage is protected so a subclass can choose the
 * title and URL and hand them to showPage. The WebView follows the activity lifecycle: it is reset
 * through WebViewUtils on resume, paused on pause and destroyed on destroy.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.WebViewUtils;
import com.melrario.nyrm.R;

/**
 * Description:网页页面<br>
 * 显示 "news_detail" 里 ServiceInfoVo 的网页, 标题为服务名称(H5 栏目、红包入口)
 */
public class WebViewActivity extends BaseCtrlActivity {

    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    protected TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        View titleBar = findViewById(R.id.find_title_bg);
        AppUtils.setViewHeight(titleBar, this);
        mTitle = (TextView) findViewById(R.id.find_title_bg_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // WebChromeClient reports progress from 0 to 100, matching this maximum.
        mProgressBar.setMax(100);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        // initWebView must come before initPage, because showPage loads into mWebView.
        initWebView();
        initPage();
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.find_webview);
        //启用JS
        mWebView.getSettings().setJavaScriptEnabled(true);
        //开启dom存储
        mWebView.getSettings().setDomStorageEnabled(true);
        //页面内的链接在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides only at exactly 100 and shows again for any later load below that.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 取出要显示的页面: "news_detail" 里的 ServiceInfoVo
     */
    protected void initPage() {
        ServiceInfoVo serviceInfoVo = (ServiceInfoVo) getIntent().getSerializableExtra("news_detail");
        // Without a ServiceInfoVo extra, nothing loads and the title keeps its layout text.
        if (serviceInfoVo != null) {
            showPage(serviceInfoVo.getServiceName(), serviceInfoVo.getServiceUrl());
        }
    }

    protected void showPage(String title, String url) {
        // A null title keeps the current text, and a null or empty URL loads nothing, so either
        // can be set alone.
        if (title != null) {
            mTitle.setText(title);
        }
        if (url != null && url.length() > 0) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebViewUtils.reSetWebView(this, mWebView);
    }

    @Override
    protected void onPause() {
        // Pauses the WebView before the activity itself pauses.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy; mWebView must not be used after this.
        mWebView.destroy();
        super.onDestroy();
    }
}
