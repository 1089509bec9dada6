/*
 * Builds the "mine" tab: a favorites entry that opens NewsCollectActivity, and a night-mode
 * switch. The switch starts from the saved "isNight" preference, writes each change back and
 * recolors the page at once. updateDayAndNight picks the day or night color resource for every
 * view from the isNight field, so that field must be set before it runs.
 */
package com.melrario.news.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.activity.NewsCollectActivity;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;

/**
 * 主界面"我的"标签: 我的收藏入口, 夜间模式开关(写入 SP "isNight", 各页面读取)
 */
public class MainTabMineFragment extends BaseCtrlFragment {

    private View mRootView;
    private TextView mTitle;
    private TextView mCollect;
    private Switch mNightSwitch;
    private boolean isNight;

    public MainTabMineFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_main_tab_mine, container, false);
        mTitle = (TextView) mRootView.findViewById(R.id.mine_title);
        mCollect = (TextView) mRootView.findViewById(R.id.mine_collect);
        mNightSwitch = (Switch) mRootView.findViewById(R.id.mine_night_switch);
        // 标题取主界面传来的标签名
        if (getArguments() != null) {
            mTitle.setText(getArguments().getString("content_name"));
        }
        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentSelector.openActivity(getActivity(), NewsCollectActivity.class, null, 0, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
            }
        });
        // The preference is read once per view creation. A change made elsewhere shows here only
        // when the view is rebuilt.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        // setChecked runs before the listener is attached. Restoring the saved state therefore
        // neither writes the preference again nor triggers a second recolor.
        mNightSwitch.setChecked(isNight);
        mNightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written first, so MainTabNewsFragment finds the new value when
                // it compares "isNight" in onResume.
                SPUtils.put(AppContext.getInstance(), "isNight", isChecked);
                isNight = isChecked;
                updateDayAndNight();
            }
        });
        updateDayAndNight();
        return mRootView;
    }

    /**
     * Needs an attached activity for ContextCompat.getColor and the views bound in onCreateView.
     * It is only called from onCreateView and from the switch listener, when both hold. The list
     * row and the switch share rowBg and textColor, so the two rows look alike.
     */
    public void updateDayAndNight() {
        int bg = ContextCompat.getColor(getActivity(), isNight ? R.color.coclor_f8f8f8_night : R.color.coclor_f8f8f8);
        int rowBg = ContextCompat.getColor(getActivity(), isNight ? R.color.news_digest_background_color_night : R.color.news_digest_background_color);
        int textColor = ContextCompat.getColor(getActivity(), isNight ? R.color.list_title_color_night : R.color.list_title_color);
        mRootView.setBackgroundColor(bg);
        mTitle.setBackgroundColor(ContextCompat.getColor(getActivity(), isNight ? R.color.main_news_title_bg_night : R.color.main_news_title_bg));
        mCollect.setBackgroundColor(rowBg);
        mCollect.setTextColor(textColor);
        mNightSwitch.setBackgroundColor(rowBg);
        mNightSwitch.setTextColor(textColor);
    }
}
