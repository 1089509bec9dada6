/*
 * Reports whether the device has a connected network and whether that network is Wi-Fi, both from
 * ConnectivityManager's active network info.
 */
package com.melrario.news.support.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetUtils {
    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接是否是 WIFI
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // On a connected mobile data network, isConnected is true but this returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        // The service comes from the application context, so passing an Activity does not tie the
        // manager to it.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the service is missing, null flows back and both public checks report false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
