/*
 * Renders sub-column names as text cells in rows of four and shows only the first row until
 * expanded. showColumns rebuilds every row from mColumns, the night flag and the expanded state.
 * addColumns, the expand bar and restoreColumnsState all end by calling it. The bar's click flips
 * the shared entry for this layoutId, so other instances with that id only catch up when they
 * rebuild.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.melrario.news.Interface.SubColumnClickListener;
import com.melrario.nyrm.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 纯文字的子栏目(频道展示样式 2): 每行 4 个名称, 超过一行时可展开/收起。
 * 展开状态按 layoutId 记住, 列表里的子栏目行与悬浮栏用同一个 layoutId, restoreColumnsState 让两处一致。
 */
public class SubColumnOnlyTextLayout extends LinearLayout {
    private static final int COLUMNS_PER_ROW = 4;
    /**
     * Shared by all instances for the life of the process. Entries are never removed, and an id
     * with no entry counts as collapsed.
     */
    private static final Map<String, Boolean> sExpanded = new HashMap<>();
    /**
     * Read each time showColumns runs, so set it before addColumns, or call restoreColumnsState
     * afterwards to repaint.
     */
    public boolean isNight;

    private LinearLayout mRows;
    private TextView mCollapseText;
    private String mLayoutId;
    private List<ChannelInfoVo> mColumns;
    private SubColumnClickListener mListener;

    public SubColumnOnlyTextLayout(Context context) {
        this(context, null);
    }

    public SubColumnOnlyTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_sub_column_only_text, this, true);
        mRows = (LinearLayout) findViewById(R.id.sub_column_text_rows);
        mCollapseText = (TextView) findViewById(R.id.collapse_bar_text);
        findViewById(R.id.collapse_bar_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sExpanded.put(mLayoutId, !isExpanded());
                showColumns();
            }
        });
    }

    public void addColumns(String layoutId, List<ChannelInfoVo> columns, SubColumnClickListener listener) {
        mLayoutId = layoutId;
        mColumns = columns;
        mListener = listener;
        showColumns();
    }

    /**
     * 按记住的展开状态重新显示(另一处可能改过它)
     */
    public void restoreColumnsState() {
        showColumns();
    }

    private boolean isExpanded() {
        Boolean expanded = sExpanded.get(mLayoutId);
        return expanded != null && expanded;
    }

    private void showColumns() {
        mRows.removeAllViews();
        int size = mColumns == null ? 0 : mColumns.size();
        boolean expanded = isExpanded();
        // Collapsed shows at most one row. Example with 10 columns: collapsed gives 4 cells in one
        // row, and expanded gives rows of 4, 4 and 2.
        int shown = expanded ? size : Math.min(size, COLUMNS_PER_ROW);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout row = null;
        for (int i = 0; i < shown; i++) {
            // A new row starts at every fourth cell. Its weight sum of four keeps cell widths
            // equal to those in full rows in a short last row, if the cell layout gives each cell
            // weight 1.
            if (i % COLUMNS_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(COLUMNS_PER_ROW);
                mRows.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final ChannelInfoVo column = mColumns.get(i);
            TextView name = (TextView) inflater.inflate(R.layout.item_sub_column_text_cell, row, false);
            name.setText(column.getChannelName());
            name.setTextColor(getResources().getColor(isNight ? R.color.list_title_color_night : R.color.list_title_color));
            name.setBackgroundResource(isNight ? R.drawable.bg_sub_column_text_night : R.drawable.bg_sub_column_text);
            name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSubColumnClick(column);
                    }
                }
            });
            row.addView(name);
        }
        // The expand bar appears only when there is more than one row's worth of columns.
        findViewById(R.id.collapse_bar_layout).setVisibility(size > COLUMNS_PER_ROW ? VISIBLE : GONE);
        mCollapseText.setText(expanded ? R.string.list_sub_column_collapse : R.string.list_sub_column_expand);
    }
}
