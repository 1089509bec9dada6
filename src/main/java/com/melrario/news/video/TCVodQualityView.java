/*
 * Shows a vertical list of quality names, one centred TextView per entry, and colours only the
 * entry at the selected index as selected. Either setter may be called first, because both end by
 * recolouring the current children.
 */
package com.melrario.news.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.view.TCVideoQulity;

import java.util.ArrayList;

/**
 * 清晰度列表: 每个清晰度一行文字, 默认清晰度为白色, 其余为灰色
 */
public class TCVodQualityView extends LinearLayout {

    /**
     * -1 matches no child, so nothing is highlighted until a position is set; an index past the
     * end of the list also highlights nothing.
     */
    private int mSelectedPos = -1;

    public TCVodQualityView(Context context) {
        this(context, null);
    }

    public TCVodQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDefaultSelectedQuality(int position) {
        mSelectedPos = position;
        updateItems();
    }

    public void setVideoQualityList(ArrayList<TCVideoQulity> list) {
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 20, 0, 20);
            item.setText(list.get(i).name);
            addView(item);
        }
        updateItems();
    }

    private void updateItems() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mSelectedPos ? 0xffffffff : 0xff888888);
        }
    }
}
