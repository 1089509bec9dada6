/*
 * Lays out list items as a plain vertical LinearLayoutManager and adds nothing beyond the parent's
 * behavior.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 列表的LayoutManager
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }
}
