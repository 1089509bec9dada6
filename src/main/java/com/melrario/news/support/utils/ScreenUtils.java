/*
 * Derives the slider image height from the screen width.
 */
package com.melrario.news.support.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtils {
    /**
     * 轮播图的宽高比 16:9
     */
    private static final float IMAGE_SLIDER_RATIO = 9f / 16f;

    private static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 轮播图高度(px): 屏幕宽度按 16:9 计算
     */
    public static int getImageSliderLayoutHeight(Context context) {
        // Example: a 1080px width times 9/16 is 607.5, which the cast truncates to 607.
        return (int) (getScreenWidth(context) * IMAGE_SLIDER_RATIO);
    }
}
