/*
 * Thin wrapper over android.util.Log with a default tag and one global switch that silences every
 * method.
 */
package com.melrario.news.support.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class L {
    /**
     * Tag used by the single-argument methods.
     */
    private static final String TAG = "nyrm";

    /**
     * 是否输出日志
     */
    public static boolean isDebug = true;

    public static void i(String msg) {
        // String.valueOf turns a null message into "null", so Log is never handed null.
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, String.valueOf(msg));
    }

    /**
     * The two-argument forms take the caller's tag; T uses one with the tag "T" for failure
     * toasts.
     */
    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }
}
