package com.melrario.news.activity;

import android.text.TextUtils;

/**
 * Description:发现页打开的 H5 详情<br>
 * 显示 "url"(为空时用 "h5link")的网页, 带返回按钮; 发现页同时传来 userid、version、shareFlag
 */
public class H5FindDetailActivity extends WebViewActivity {

    @Override
    protected void initPage() {
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("h5link");
        }
        showPage(null, url);
    }
}
