/*
 * Shows an H5 channel page in a WebView built in code. The arguments must hold a NewsChannel under
 * "arguments". Its h5Link is loaded when the view is created, and the WebView is destroyed
 * together with the view.
 */
package com.melrario.news.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrario.news.bean.NewsChannel;

/**
 * H5频道（频道类型2）：在页面里打开频道的h5Link
 */
public class TabH5NewsFragment extends BaseCtrlFragment {

    private WebView mWebView;

    public TabH5NewsFragment() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NewsChannel channel = (NewsChannel) getArguments().getSerializable("arguments");
        // A fresh WebView is made each time the view is created, which is why onDestroyView
        // destroys the previous one.
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // 页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(channel.getH5Link());
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mWebView.destroy();
    }
}
