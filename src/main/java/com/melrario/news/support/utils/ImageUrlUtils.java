/*
 * Picks one usable image URL out of a comma-separated list of URLs.
 */
package com.melrario.news.support.utils;

import android.text.TextUtils;

/**
 * 图片地址处理
 */
public class ImageUrlUtils {
    /**
     * 多图新闻的图片地址是逗号分隔的多张图, 取第一张有效的 http(s) 地址, 没有时返回 null
     */
    public static String getValidImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (String part : url.split(",")) {
            String u = part.trim();
            if (u.startsWith("http://") || u.startsWith("https://")) {
                return u;
            }
        }
        return null;
    }
}
