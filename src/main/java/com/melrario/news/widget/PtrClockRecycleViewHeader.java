/*
 * Serves as the refresh library's header. The layout calls onStartAnimator when refreshing begins
 * and onFinish when it ends. onFinish only redisplays the stored time, so callers must record a
 * finished refresh through setLastUpdateTime. The channel name and the key can be set in either
 * order, because each setter redraws the last-update line.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的头部: 时钟图标、刷新状态和上次更新时间。
 * 上次更新时间按 key(例如 频道TAG+频道id)存在 SP 里, 每个列表各记各的。
 * disableRefreshing 后(页面不可见)刷新时不再转动时钟。
 */
public class PtrClockRecycleViewHeader extends LinearLayout implements RefreshHeader {
    private static final String KEY_PREFIX = "ptr_last_update_";

    private ImageView mClock;
    private TextView mTitle;
    private TextView mLastUpdate;
    private String mKey;
    private String mChannelName;
    private boolean mRefreshingEnabled = true;

    public PtrClockRecycleViewHeader(Context context) {
        this(context, null);
    }

    public PtrClockRecycleViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp of top and bottom padding, converted to pixels for the current screen density.
        int padding = DensityUtils.dp2px(context, 12);
        setPadding(0, padding, 0, padding);
        LayoutInflater.from(context).inflate(R.layout.layout_ptr_clock_header, this, true);
        mClock = (ImageView) findViewById(R.id.ptr_clock_icon);
        mTitle = (TextView) findViewById(R.id.ptr_clock_title);
        mLastUpdate = (TextView) findViewById(R.id.ptr_clock_last_update);
        mTitle.setText(R.string.ptr_pull_to_refresh);
    }

    /**
     * @param time 刷新完成的时间(ms); -1 只绑定 key 并显示已记下的时间
     */
    public void setLastUpdateTime(String key, long time) {
        mKey = key;
        // A negative time only binds the key; zero or more is first saved under the prefixed key,
        // and then the line is redrawn.
        if (time >= 0) {
            SPUtils.put(getContext(), KEY_PREFIX + key, time);
        }
        showLastUpdate();
    }

    public void setChannelName(String name) {
        mChannelName = name;
        showLastUpdate();
    }

    public void enableRefreshing() {
        mRefreshingEnabled = true;
    }

    public void disableRefreshing() {
        mRefreshingEnabled = false;
        // Stops a clock that is already spinning, because the flag only affects refreshes that
        // start later.
        mClock.clearAnimation();
    }

    private void showLastUpdate() {
        // Nothing is shown until a key has been bound, since the stored time is looked up by that
        // key.
        if (mKey == null) {
            return;
        }
        long time = (Long) SPUtils.get(getContext(), KEY_PREFIX + mKey, -1L);
        // A missing entry reads as -1, and a stored 0 is treated the same way; both show the
        // never-updated text, and any other time is formatted as month-day hour:minute.
        String text = time <= 0 ? getResources().getString(R.string.ptr_never_updated)
                : getResources().getString(R.string.ptr_last_update, new SimpleDateFormat("MM-dd HH:mm").format(new Date(time)));
        // A non-empty channel name goes in front of the time text, separated by a space.
        mLastUpdate.setText(TextUtils.isEmpty(mChannelName) ? text : mChannelName + " " + text);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mTitle.setText(R.string.ptr_refreshing);
        if (mRefreshingEnabled) {
            // One full turn around the icon's centre each second, repeated without end at constant
            // speed until clearAnimation is called.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            mClock.startAnimation(rotate);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mClock.clearAnimation();
        mTitle.setText(R.string.ptr_pull_to_refresh);
        showLastUpdate();
        // Returning 0 asks the refresh layout to add no extra delay before the header closes.
        return 0;
    }
}
