/*
 * An ImageView with no behaviour of its own; both constructors only pass through, and the
 * AttributeSet one lets layout XML inflate it.
 */
package com.melrario.news.widget.galleryview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 推荐栏目卡片上的栏目图片
 */
public class GalleryView extends ImageView {
    public GalleryView(Context context) {
        super(context);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
