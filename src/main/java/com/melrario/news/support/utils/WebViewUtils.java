package com.melrario.news.support.utils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * WebView 工具类
 */
public class WebViewUtils {
    /**
     * 添加校验用的 js 接口。
     * 校验接口的代码不在工程里, 工程里的网页也没有调用它, 所以这里不添加任何接口
     */
    public static void addverifyWebInterface(WebView webView, Activity activity) {
    }

    /**
     * 页面回到前台时恢复 WebView(与页面 onPause 里的 webView.onPause() 对应)
     */
    public static void reSetWebView(Activity activity, WebView webView) {
        webView.onResume();
    }
}
