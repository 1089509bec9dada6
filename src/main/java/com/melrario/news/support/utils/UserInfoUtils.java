/*
 * Builds the encrypted user id for H5 query strings from the logged-in user, or from the tourist
 * id when no user or id is stored.
 */
package com.melrario.news.support.utils;

import android.text.TextUtils;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.database.UserManager;

/**
 * 用户信息工具类
 */
public class UserInfoUtils {
    /**
     * 加密后的用户 id(未登录时为游客 id), 用于拼接到 H5 网址参数里
     */
    public static String getAESEncryptUserID() {
        User user = Config.getInstance().getUser(AppContext.getInstance());
        String userId = (user == null || TextUtils.isEmpty(user.getUserId())) ? UserManager.TOURIST_ID : user.getUserId();
        // Plus signs are percent-encoded as %2B so that a URL query does not read them as spaces.
        return cn.melrario.redcloud.common.util.AESHelper.encrypt(userId).replace("+", "%2B");
    }
}
