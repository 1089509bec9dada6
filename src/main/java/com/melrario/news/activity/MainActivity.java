/*
 * Launcher screen that either forwards a first-time user to GuideActivity or builds the bottom tab
 * bar from MainTab.values(). showTab creates each tab's fragment on first use and tags it with the
 * tab's enum name; after that the fragment is hidden, shown or re-attached. The tag also lets
 * fragments that were restored after a rebuild be found again. mTabNight remembers the mode each
 * fragment was last shown in, so a changed "isNight" setting forces that fragment to rebuild its
 * view. The selected index is saved in onSaveInstanceState and restored in onCreate.
 */
package com.melrario.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.news.fragment.MainTabNewsFragment;
import com.melrario.news.support.utils.MainTab;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;

import java.util.Arrays;

/**
 * 启动页面(清单中的 LAUNCHER): 第一次启动先进引导页, 之后直接显示主界面
 * 主界面: 每个 MainTab 一个底部标签(名称+图标), 点击显示对应的 Fragment(只创建一次, 之后隐藏/显示)
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * SP: 是否第一次启动, 引导页 openMain 时写为 false
     */
    public static final String FIRST_START_KEY = "isFirstStart";

    /**
     * Bundle key that carries mCurrentTab across rebuilds.
     */
    private static final String CURRENT_TAB_KEY = "current_tab";

    private final MainTab[] mTabs = MainTab.values();
    private View[] mTabViews;
    /**
     * 每个标签的 Fragment 最近一次按哪种模式(日间/夜间)创建视图
     */
    private boolean[] mTabNight;
    /**
     * Stays -1 until the first showTab call.
     */
    private int mCurrentTab = -1;
    private LinearLayout mTabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true, so with nothing stored the guide is shown; GuideActivity.openMain
        // writes false.
        if ((boolean) SPUtils.get(this, FIRST_START_KEY, true)) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        mTabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
        mTabViews = new View[mTabs.length];
        mTabNight = new boolean[mTabs.length];
        // All tabs start with the current mode, so the first showTab after creation does not
        // rebuild any fragment.
        Arrays.fill(mTabNight, (boolean) SPUtils.get(this, "isNight", false));
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < mTabs.length; i++) {
            View tabView = inflater.inflate(R.layout.main_tab_item, mTabBar, false);
            ((ImageView) tabView.findViewById(R.id.main_tab_icon)).setImageResource(mTabs[i].getResIcon());
            ((TextView) tabView.findViewById(R.id.main_tab_name)).setText(mTabs[i].getResName());
            final int index = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            mTabBar.addView(tabView);
            mTabViews[i] = tabView;
        }
        // 重建时系统已恢复各标签的 Fragment(按 tag 找回), 只需恢复当前标签
        showTab(savedInstanceState == null ? 0 : savedInstanceState.getInt(CURRENT_TAB_KEY, 0));
    }

    /**
     * 显示第 index 个标签: 第一次点击时按类名创建 Fragment, 之后隐藏其他、显示它
     * 夜间设置变过的标签重建一次视图, 让它重新读取 "isNight"
     */
    private void showTab(int index) {
        boolean isNight = (boolean) SPUtils.get(this, "isNight", false);
        updateDayAndNight(isNight);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            Fragment f = fm.findFragmentByTag(mTabs[i].name());
            // Hides every other tab that is visible; the tab being shown is handled below.
            if (i != index && f != null && !f.isHidden()) {
                ft.hide(f);
            }
        }
        MainTab tab = mTabs[index];
        Fragment fragment = fm.findFragmentByTag(tab.name());
        if (fragment == null) {
            Bundle args = new Bundle();
            args.putString("content_key", tab.getContent());
            args.putString("content_name", getString(tab.getResName()));
            // The fragment class name comes from a string resource, and the bundle gives the
            // fragment the tab's content key and display name.
            fragment = Fragment.instantiate(this, getString(tab.getClz()), args);
            ft.add(R.id.main_tab_content, fragment, tab.name());
        } else {
            // Example: a tab last shown in day mode is opened after the setting became night;
            // detach and then attach in one transaction destroys and recreates its view so it
            // reads the new value.
            if (mTabNight[index] != isNight) {
                ft.detach(fragment);
                ft.attach(fragment);
            }
            ft.show(fragment);
        }
        // Recorded for both new and existing fragments, so the next comparison uses the mode just
        // shown.
        mTabNight[index] = isNight;
        ft.commit();
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setSelected(i == index);
        }
        mCurrentTab = index;
    }

    private void updateDayAndNight(boolean isNight) {
        mTabBar.setBackgroundColor(ContextCompat.getColor(this,
                isNight ? R.color.news_digest_background_color_night : R.color.news_digest_background_color));
        findViewById(R.id.main_tab_line).setBackgroundColor(ContextCompat.getColor(this,
                isNight ? R.color.separator_line_color_night : R.color.main_news_tab_line));
    }

    /**
     * 本地频道切换地域(257)成功后重新取首页频道, 本地按新地域显示
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment home = getSupportFragmentManager().findFragmentByTag(MainTab.TAB1.name());
        // The home fragment is the one tagged TAB1, and it is reloaded only if it already exists.
        if (requestCode == 257 && resultCode == RESULT_OK && home != null) {
            ((MainTabNewsFragment) home).loadData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_TAB_KEY, mCurrentTab);
    }
}
