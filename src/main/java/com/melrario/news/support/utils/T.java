/*
 * Shows toasts through the application context, with a type code that decides whether the message
 * is also logged. All four public methods funnel into toast, and only showLong uses the long
 * duration.
 */
package com.melrario.news.support.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 * 第三个参数是提示的类别: 0 失败, 1 成功, 2 一般提示(部分调用处传的是 Toast.LENGTH_*, 数值落在同一范围内)
 * 显示时长由方法决定, 失败类提示同时写入日志
 */
public class T {
    /**
     * Only type 0 is logged; types 1 and 2 are shown without logging.
     */
    private static final int TYPE_FAIL = 0;

    public static void showShort(Context context, String message, int type) {
        toast(context, message, type, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String message, int type) {
        toast(context, message, type, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String message, int type) {
        toast(context, message, type, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int type) {
        toast(context, message, type, Toast.LENGTH_SHORT);
    }

    private static void toast(Context context, String message, int type, int duration) {
        // A null context or message returns silently, with no toast and no log.
        if (context == null || message == null) {
            return;
        }
        if (type == TYPE_FAIL) {
            L.e("T", message);
        }
        // Using the application context keeps the toast from holding an Activity that may close
        // before it disappears.
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }
}
