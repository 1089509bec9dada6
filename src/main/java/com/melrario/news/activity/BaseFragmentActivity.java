/*
 * Base for fragment-hosting pages: after the platform onCreate, UIHelper sets up this window for
 * the current day/night mode.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melrario.news.support.utils.UIHelper;

/**
 * 承载 Fragment 的页面基类: 按日间/夜间设置状态栏
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIHelper.initWindowByDrawble(this);
    }
}
