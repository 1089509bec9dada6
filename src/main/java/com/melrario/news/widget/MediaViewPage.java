/*
 * Adds a switch that turns swiping off: with paging disabled, both touch methods return false
 * without running the ViewPager code, so the pager neither intercepts its children's touches nor
 * scrolls between pages.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 频道页的ViewPager，可以关闭左右滑动（横屏播放视频时）
 */
public class MediaViewPage extends ViewPager {

    /**
     * Paging starts enabled.
     */
    private boolean isPagingEnabled = true;

    public MediaViewPage(Context context) {
        super(context);
    }

    public MediaViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isPagingEnabled && super.onInterceptTouchEvent(event);
    }
}
