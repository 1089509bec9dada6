/*
 * Backs a ListView with an in-memory list owned by the adapter; subclasses supply getView and
 * change the data through mList, clear and appendList.
 */
package com.melrario.news.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 List 为数据的 ListView 适配器(收藏列表、搜索结果、专题新闻)
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> mList = new ArrayList<T>();

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * 行 id 即位置; 列表有头部时点击事件用 id 作为数据下标
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     *
     * @param isRefresh 是否马上刷新列表
     */
    public void appendList(List<T> list, boolean isRefresh) {
        // A null list adds nothing but still notifies when isRefresh is true, so a caller can
        // clear mList and refresh once.
        if (list != null) {
            mList.addAll(list);
        }
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }
}
