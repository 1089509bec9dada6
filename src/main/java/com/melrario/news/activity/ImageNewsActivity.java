package com.melrario.news.activity;

/**
 * 图片新闻详情: 图片都在正文里, 页面和文字新闻相同
 */
public class ImageNewsActivity extends NewsDetailActivity {
}
