/*
 * Builds rows of five icon-and-name cells from a channel list, replacing whatever was shown
 * before. Each cell loads its icon through GlideUtils. A click anywhere on the cell is passed to
 * the listener together with that cell's channel.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.Interface.SubColumnClickListener;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.nyrm.R;

import java.util.List;

/**
 * 带图标的子栏目(频道展示样式 1): 每行 5 个, 图标在上名称在下, 点击交给 SubColumnClickListener
 */
public class SubColumnWithIconLayout extends LinearLayout {
    private static final int COLUMNS_PER_ROW = 5;
    /**
     * Only read while addColumns builds the cells, so changing it later has no effect until the
     * next addColumns call.
     */
    public boolean isNight;

    public SubColumnWithIconLayout(Context context) {
        this(context, null);
    }

    public SubColumnWithIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addColumns(List<ChannelInfoVo> columns, final SubColumnClickListener listener) {
        removeAllViews();
        // The old rows are already cleared, so a null list leaves the layout empty.
        if (columns == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout row = null;
        for (int i = 0; i < columns.size(); i++) {
            // Starts a row at every fifth cell: 12 columns give rows of 5, 5 and 2.
            if (i % COLUMNS_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(COLUMNS_PER_ROW);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Each iteration's own final variable is what that cell's click listener captures, so
            // every cell reports its own channel.
            final ChannelInfoVo column = columns.get(i);
            View cell = inflater.inflate(R.layout.item_sub_column_icon_cell, row, false);
            TextView name = (TextView) cell.findViewById(R.id.sub_column_name);
            name.setText(column.getChannelName());
            name.setTextColor(getResources().getColor(isNight ? R.color.list_title_color_night : R.color.list_title_color));
            ImageView icon = (ImageView) cell.findViewById(R.id.sub_column_icon);
            // The same placeholder resource is passed for both image arguments of the load call.
            int holder = AppUtils.getImageForbg_moment_medium();
            String url = ImageUrlUtils.getValidImageUrl(column.getChannelImg());
            GlideUtils.loadImageViewLoding(AppContext.getInstance(), url, icon, holder, holder);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSubColumnClick(column);
                    }
                }
            });
            row.addView(cell);
        }
    }
}
