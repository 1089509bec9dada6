/*
 * Application subclass that, in onCreate, stores itself in a static field and opens two private
 * SharedPreferences files and a leak watcher. Other code reaches this shared state through
 * getInstance() or through a Context's application context. It creates one DatabaseHelper lazily
 * on first request and keeps in-memory flags and a VideoPlayer reference that one screen sets and
 * another reads. None of the in-memory fields outlive the process; only the preferences files
 * persist.
 */
package com.melrario.news;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.melrario.news.activity.VideoPlayer;
import com.melrario.news.database.DatabaseHelper;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * 应用程序入口(清单中声明的 Application)
 * 持有全局共享的状态: 已读新闻、视频封面缓存记录、数据库、移动网络播放许可和网络类型
 */
public class AppContext extends Application {

    private static AppContext instance;

    /**
     * 已读新闻记录, key 为新闻 id(专题为 id+"topic"), value 为 true
     */
    public static SharedPreferences newsRead;

    /**
     * 已成功加载过的视频封面地址, key 与 value 都是图片地址
     */
    public SharedPreferences imageVideoCookie;

    /**
     * 视频在列表与详情页之间交接时的标记, 1 表示要保留正在播放的播放器
     */
    public int VideoType = 0;

    /**
     * 列表交给详情页接着播放的播放器
     */
    private VideoPlayer mPlayer;

    private DatabaseHelper mDatabaseHelper;
    private RefWatcher mRefWatcher;

    /**
     * 用户是否已同意在非 WIFI 网络下播放视频
     */
    private boolean mState = false;

    /**
     * 最近一次收到的网络状态: "wifi_on" / "wifi_off" / "network_off"
     */
    private String mNetworkType;

    /**
     * Returns null if called before the system has run onCreate.
     */
    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // newsRead is static and assigned only here, so it stays null until onCreate has run.
        newsRead = getSharedPreferences("news_read", Context.MODE_PRIVATE);
        imageVideoCookie = getSharedPreferences("image_video_cookie", Context.MODE_PRIVATE);
        // 只在可调试的包里检测内存泄漏, 发布包里与 leakcanary-android-no-op 一样什么都不做
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        mRefWatcher = debuggable ? LeakCanary.install(this) : RefWatcher.DISABLED;
    }

    /**
     * Casts the application context, so it throws ClassCastException if that context is not an
     * AppContext.
     */
    public static RefWatcher getRefWatcher(Context context) {
        AppContext application = (AppContext) context.getApplicationContext();
        return application.mRefWatcher;
    }

    /**
     * The method is synchronized, so two threads calling at once cannot each build a helper; every
     * later call returns the same DatabaseHelper.
     */
    public synchronized DatabaseHelper getDatabaseHelper() {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = new DatabaseHelper(this);
        }
        return mDatabaseHelper;
    }

    public void setState(boolean state) {
        this.mState = state;
    }

    public boolean getState() {
        return mState;
    }

    public VideoPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * Only stores the reference; pass null to release the handed-over player.
     */
    public void setPlayer(VideoPlayer player) {
        this.mPlayer = player;
    }

    public void setNetworkType(String networkType) {
        this.mNetworkType = networkType;
    }
}
