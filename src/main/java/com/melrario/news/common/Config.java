/*
 * Provides a lazily created singleton whose getUser combines a saved login flag with the user
 * stored in the local database.
 */
package com.melrario.news.common;

import android.content.Context;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.database.UserManager;
import com.melrario.news.support.utils.SPUtils;

/**
 * 全局配置
 */
public class Config {
    private static Config instance;

    private Config() {
    }

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /**
     * 当前登录的用户; 未登录(SP "login_status" 不为 true)或库里没有用户时返回 null
     */
    public User getUser(Context context) {
        // The flag is checked first, so a logged-out state returns null without touching the
        // database.
        boolean isLogin = (boolean) SPUtils.get(context, "login_status", false);
        if (!isLogin) {
            return null;
        }
        return UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
    }
}
