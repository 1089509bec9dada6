/*
 * Loads an image URL into an ImageView with Glide, showing a loading drawable while it loads and
 * an error drawable on failure.
 */
package com.melrario.news.support.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 图片加载
 */
public class GlideUtils {
    /**
     * 加载图片, 加载中显示 loadingResId, 失败(或地址为空)显示 errorResId
     */
    public static void loadImageViewLoding(Context context, String url, ImageView imageView, int loadingResId,
                                           int errorResId) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // Clearing first cancels any earlier load for this view, so a reused row cannot later
            // show an old image over the error drawable.
            Glide.clear(imageView);
            imageView.setImageResource(errorResId);
            return;
        }
        Glide.with(context).load(url).placeholder(loadingResId).error(errorResId).into(imageView);
    }
}
