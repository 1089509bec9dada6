/*
 * Sets up activity windows and fades views in and out. The two init methods clear or set the
 * fullscreen flag. Whenever the status bar stays visible, they tint it through setStatusBar from a
 * night-mode flag. Both fade methods first cancel any running view animation, so a hide quickly
 * followed by a show does not leave the view gone.
 */
package com.melrario.news.support.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melrario.news.AppContext;
import com.melrario.nyrm.R;

/**
 * 窗口与视图动画相关的工具类
 */
public class UIHelper {
    /**
     * 渐隐渐现动画时长(毫秒)
     */
    private static final long FADE_DURATION = 300;

    /**
     * 普通页面的窗口: 退出全屏, 状态栏按日间/夜间着色
     */
    public static void initWindowByDrawble(Activity activity) {
        // Reads the stored night-mode flag through SPUtils, falling back to day mode when none has
        // been saved.
        boolean isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setStatusBar(activity, isNight);
    }

    /**
     * 主界面(含新闻列表内嵌视频)的窗口: 竖屏时正常显示状态栏, 横屏(全屏播放)时隐藏状态栏
     */
    public static void initWindowByMainActivityWithFragment(FragmentActivity activity, boolean portrait, boolean isNight) {
        Window window = activity.getWindow();
        if (portrait) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setStatusBar(activity, isNight);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private static void setStatusBar(Activity activity, boolean isNight) {
        Window window = activity.getWindow();
        // Android only honours setStatusBarColor when the window draws its own system bar
        // backgrounds, so this flag has to be added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 日间与标题栏同为红色, 夜间为深色; 两种情况都用浅色状态栏图标
        window.setStatusBarColor(ContextCompat.getColor(activity,
                isNight ? R.color.status_bar_color_night : R.color.status_bar_color));
    }

    /**
     * 渐隐, 动画结束后 View 为 GONE
     */
    public static void setHideAnimation(final View view) {
        if (view == null) {
            return;
        }
        // Cancelling also drops the end action of an earlier fade, so it cannot set GONE after
        // this new fade has started.
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                // Restoring full alpha lets a later plain setVisibility(VISIBLE) show the view
                // opaque instead of invisible.
                view.setAlpha(1f);
            }
        }).start();
    }

    /**
     * 渐现, View 立即变为 VISIBLE 并从透明过渡到不透明
     */
    public static void setShowAnimation(View view) {
        if (view == null) {
            return;
        }
        // Stops an unfinished hide, whose end action would otherwise set the view GONE in the
        // middle of this fade-in.
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(FADE_DURATION).start();
    }
}
