/*
 * Opens a vote detail page inside a dialog. The detail URL is kept from the constructor, and the
 * view is built only in onCreate, which runs when the dialog is first shown. There a WebView with
 * JavaScript enabled loads that URL, and the close button dismisses the dialog.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrario.nyrm.R;

/**
 * 投票详情对话框: 投票页通过 jsBridge 的 "VoteUrlDetail" 传来详情地址, 在对话框里的 WebView 中打开, 点"关闭"关闭
 */
public class VoteDetailDialog extends Dialog {

    private String mUrl;

    public VoteDetailDialog(Context context, String url) {
        super(context, R.style.dialog_connectionchanged);
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vote_detail);
        WebView webView = (WebView) findViewById(R.id.vote_detail_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient makes links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(mUrl);
        findViewById(R.id.vote_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
