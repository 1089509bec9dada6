/*
 * Sets up a column detail screen. After the base class's setup, it caches the night-mode
 * preference, binds the background layout, the mask and the two subscribe-reminder lines, then
 * runs the inherited initView and initData. It then applies day or night colours.
 * updateDayAndNight lets the base class recolour first, then paints these views from the cached
 * flag.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.nyrm.R;

/**
 * 用户订阅专题动能
 */
public class ColumnNewsDetailActivity extends BaseColumnNewsActivity {

    private static final String TAG = "ColumnNewsDetailActivity";

    private FrameLayout column_detail_layout;
    private View column_news_mask;
    //订阅更新提醒顶部横线
    private View column_detail_subscribe_top;
    //订阅更新提醒底部横线
    private View column_detail_subscribe_bottom;

    /**
     * Night mode is read once in onCreate and cached; updateDayAndNight uses the cached value, so
     * onCreate reads it before its first call.
     */
    private boolean isNight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_news_details);
        UIHelper.initWindowByDrawble(this);
        //动态设置的状态栏颜色 需要白天和黑夜
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        // These views are bound before initView, initData and updateDayAndNight run, because
        // updateDayAndNight dereferences all four and would throw on a null field.
        column_detail_layout = (FrameLayout) findViewById(R.id.column_detail_layout);
        column_news_mask = findViewById(R.id.column_news_mask);
        column_detail_subscribe_top = findViewById(R.id.column_detail_subscribe_top);
        column_detail_subscribe_bottom = findViewById(R.id.column_detail_subscribe_bottom);
        initView();
        initData();
        //黑夜白天模式切换
        updateDayAndNight();
    }

    /**
     * 昼夜模式切换
     */
    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        // Only the night branch sets the mask's background; the day branch leaves the mask as the
        // layout defines it.
        if (isNight) {
            column_detail_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
            column_news_mask.setBackgroundResource(R.color.mask_view_coclor_night);
            column_detail_subscribe_top.setBackgroundResource(R.color.coclor_6);
            column_detail_subscribe_bottom.setBackgroundResource(R.color.coclor_6);
        } else {
            column_detail_layout.setBackgroundResource(R.color.coclor_f8f8f8);
            column_detail_subscribe_top.setBackgroundResource(R.color.subscribe_top_line_color);
            column_detail_subscribe_bottom.setBackgroundResource(R.color.subscribe_top_line_color);
        }
    }

}
