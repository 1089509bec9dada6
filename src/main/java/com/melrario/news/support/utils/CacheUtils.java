/*
 * Stores lists as fastjson JSON strings in the news_cache preferences file, which is separate from
 * the share_data file used by SPUtils. Digest and banner keys combine a channel's id and area
 * code, so each channel and area pair gets its own entry. Search words use whatever key the caller
 * supplies. Writes use commit, so they are on disk when the method returns.
 */
package com.melrario.news.support.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melrario.news.AppContext;
import com.melrario.news.bean.NewsChannel;

import java.util.ArrayList;
import java.util.List;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

/**
 * 本地缓存: 新闻列表(离线时显示)和最近搜索词, 以 JSON 形式存放在 SharedPreferences 里
 */
public class CacheUtils {
    private static final String CACHE_FILE_NAME = "news_cache";
    private static final String DIGEST_KEY_PREFIX = "digest_";
    private static final String BANNER_KEY_PREFIX = "banner_";

    private static SharedPreferences sp() {
        return AppContext.getInstance().getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 频道新闻列表的缓存 key: 频道 id 加地域 code
     */
    public static String getDigestCacheKey(NewsChannel channel) {
        // Example: channel id 12 with area code 4301 gives "digest_12_4301"; a null area code
        // becomes the text "null" in the key.
        return DIGEST_KEY_PREFIX + channel.getId() + "_" + channel.getAreaCode();
    }

    /**
     * 频道轮播图的缓存 key
     */
    public static String getBannerCacheKey(NewsChannel channel) {
        return BANNER_KEY_PREFIX + channel.getId() + "_" + channel.getAreaCode();
    }

    public static void putContentDigestList(String key, List<ContentDigestVo> list) {
        // A null list removes the entry, so a later read returns null rather than a stale list.
        if (list == null) {
            sp().edit().remove(key).commit();
            return;
        }
        // Copying into a plain ArrayList lets any List type, including a subList view, be written
        // as a plain JSON array.
        sp().edit().putString(key, JSON.toJSONString(new ArrayList<ContentDigestVo>(list))).commit();
    }

    /**
     * 读取缓存的新闻列表, 没有缓存时返回 null
     */
    public static List<ContentDigestVo> getContentDigestList(String key) {
        String json = sp().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Each read builds a new ArrayList, so callers can change it without touching the stored
        // JSON.
        return new ArrayList<ContentDigestVo>(JSON.parseArray(json, ContentDigestVo.class));
    }

    /**
     * 最近搜索词, 没有时返回 null; 返回的列表可以修改
     */
    public static List<String> getMostRecentlySearchWords(String key) {
        String json = sp().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<String> words = JSON.parseArray(json, String.class);
        // A stored empty array is treated the same as no entry.
        if (words == null || words.isEmpty()) {
            return null;
        }
        return new ArrayList<String>(words);
    }

    /**
     * 保存最近搜索词; 传入的可能是 subList 视图, 先复制一份再保存
     */
    public static void putMostRecentlySearchWords(String key, List<String> words) {
        if (words == null) {
            // Null is handled by removing the key instead of storing "null".
            clearMostRecentlySearchWords(key);
            return;
        }
        sp().edit().putString(key, JSON.toJSONString(new ArrayList<String>(words))).commit();
    }

    public static void clearMostRecentlySearchWords(String key) {
        // After removal, getMostRecentlySearchWords returns null for this key.
        sp().edit().remove(key).commit();
    }
}
