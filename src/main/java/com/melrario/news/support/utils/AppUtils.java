/*
 * Android helpers around the running app. They read its version name, grow a title bar when the
 * window is drawn under the status bar, pick day or night placeholder drawables from the isNight
 * preference, and provide a device id that is generated once and then kept. Preference access goes
 * through SPUtils, so the night flag and the guid live in the share_data file.
 */
package com.melrario.news.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.melrario.news.AppContext;
import com.melrario.nyrm.R;

import java.util.UUID;

/**
 * 应用相关的工具类
 */
public class AppUtils {
    /**
     * 当前应用的版本名称, 取不到时返回空串
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // versionName may be unset, so null is mapped to "" and callers never get null from
            // this method.
            return packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置顶部标题栏高度: 窗口内容延伸到状态栏下面时, 把状态栏高度加到标题栏上(高度和上内边距),
     * 否则保持原样
     */
    public static void setViewHeight(View view, Activity activity) {
        // Without this check the bar would gain a gap when its content already starts below the
        // status bar.
        if (!isLayoutUnderStatusBar(activity)) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height is grown, because MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // are negative. A wrap-content bar still grows through the padding below. Example: a 144px
        // bar with a 72px status bar becomes 216px tall with 72px more top padding.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        // Each call adds the status bar height again, so it should run once per view.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    @SuppressWarnings("deprecation")
    private static boolean isLayoutUnderStatusBar(Activity activity) {
        // Either the translucent status bar window flag or the layout-fullscreen UI flag means the
        // content starts at the top edge of the screen.
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            return true;
        }
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (ui & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    private static int getStatusBarHeight(Context context) {
        // The dimension is looked up by name in the framework resources. If the platform has no
        // such resource, the id is 0 and the height falls back to 0, so nothing is added.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 是否加载图片
     */
    public static boolean isShowImg(Context context) {
        return true;
    }

    /**
     * 大图占位图, 区分日间/夜间
     */
    public static int getImageForbg_moment_big() {
        return isNight() ? R.drawable.bg_moment_big_night : R.drawable.bg_moment_big;
    }

    /**
     * 中图占位图, 区分日间/夜间
     */
    public static int getImageForbg_moment_medium() {
        return isNight() ? R.drawable.bg_moment_medium_night : R.drawable.bg_moment_medium;
    }

    private static boolean isNight() {
        AppContext app = AppContext.getInstance();
        // Before the application instance exists this reports day mode instead of reading
        // preferences; getBoolean returns the false default when the key is missing.
        return app != null && (boolean) SPUtils.get(app, "isNight", false);
    }

    /**
     * 设备唯一标识: 第一次调用时生成并保存, 以后一直返回同一个值
     */
    public static synchronized String getGuid() {
        // The synchronized method makes concurrent first calls share one saved value instead of
        // each generating its own UUID.
        Context context = AppContext.getInstance();
        String guid = (String) SPUtils.get(context, "device_guid", "");
        // The "" default marks a missing key. A fresh random UUID is committed before it is
        // returned, so later calls and later launches read the same value.
        if (guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            SPUtils.put(context, "device_guid", guid);
        }
        return guid;
    }

    /**
     * 标题字体
     */
    public static Typeface getTypeface(Context context, int style) {
        // Builds from Typeface.DEFAULT with the given style, such as Typeface.BOLD.
        return Typeface.create(Typeface.DEFAULT, style);
    }
}
