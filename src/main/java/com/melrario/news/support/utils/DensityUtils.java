/*
 * Converts between dp and pixels using the display density.
 */
package com.melrario.news.support.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtils {
    public static int dp2px(Context context, float dpVal) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 1.5 gives
        // 15, and 3dp at 2.75 gives 8.25 + 0.5, cut to 8.
        return (int) (dpVal * density + 0.5f);
    }

    public static float px2dp(Context context, float pxVal) {
        float density = context.getResources().getDisplayMetrics().density;
        return pxVal / density;
    }
}
