package com.melrario.news.activity;

/**
 * Description:用户协议及隐私政策<br>
 * 引导页最后一页的链接打开; 与 WebViewActivity 一样显示 "news_detail" 里 ServiceInfoVo 的网页
 */
public class UserPrivacyActivity extends WebViewActivity {
}
