/*
 * Loads image URLs into ImageViews with Picasso. loadImage handles one view with a placeholder, an
 * error drawable and an optional callback. loadNewsImage adds visibility handling and the image
 * switch from AppUtils, then calls loadImage with the same drawable for the placeholder and the
 * error.
 */
package com.melrario.news.support.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Picasso 图片加载
 */
public class PicassoUtils {
    /**
     * 加载图片; 地址为空时显示出错图并回调 onError
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholderResId,
                                 int errorResId, Callback callback) {
        // A null view returns before the callback, so onError is not called in that case.
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // Cancelling first stops an earlier load for this view from finishing later and
            // replacing the error drawable, which matters for reused views.
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageResource(errorResId);
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        // The callback may be null here; loadNewsImage passes null.
        Picasso.with(context).load(url).placeholder(placeholderResId).error(errorResId).into(imageView, callback);
    }

    /**
     * 新闻图: 地址为空时隐藏; 不加载图片(AppUtils.isShowImg 为 false)时只显示占位图
     */
    public static void loadNewsImage(Context context, ImageView imageView, String url, int placeholderResId) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        // Visibility is reset because a reused view may have been hidden by an earlier empty URL.
        imageView.setVisibility(View.VISIBLE);
        if (AppUtils.isShowImg(context)) {
            loadImage(context, imageView, url, placeholderResId, placeholderResId, null);
        } else {
            imageView.setImageResource(placeholderResId);
        }
    }
}
