package com.melrario.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import cn.melrario.stub.server.NewsServer;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.MainTab;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start (issue 9): launcher, guide, the six main tabs and "我的".
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private NewsServer server;

    @Before
    public void startServer() throws Exception {
        server = NewsServer.start(0);
        System.setProperty("melrario.api.url", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("melrario.api.url");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private MainActivity laterStart() {
        SPUtils.put(AppContext.getInstance(), MainActivity.FIRST_START_KEY, false);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstStartShowsGuideWhoseLastPageOpensMain() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        Intent toGuide = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        idle();
        guide.findViewById(R.id.btn_text).performClick();
        assertEquals(UserPrivacyActivity.class.getName(), started(guide));
        guide.findViewById(R.id.click_view).performClick();
        assertEquals(MainActivity.class.getName(), started(guide));
        assertTrue(guide.isFinishing());
        assertEquals(false, SPUtils.get(guide, MainActivity.FIRST_START_KEY, true));
    }

    @Test
    public void laterStartShowsSixTabsEachWithItsFragment() {
        MainActivity main = laterStart();
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        String[] names = {"首页", "视频", "新田号", "发现", "搜索", "我的"};
        String[] classes = {"MainTabNewsFragment", "MainTabTabFragment", "MainTabSubscribeFragment",
                "MainTabFindFragment", "MainTabSearchFragment", "MainTabMineFragment"};
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        assertEquals(6, bar.getChildCount());
        for (int i = 0; i < 6; i++) {
            View tab = bar.getChildAt(i);
            assertEquals(names[i], ((TextView) tab.findViewById(R.id.main_tab_name)).getText().toString());
            tab.performClick();
            idle();
            assertTrue(tab.isSelected());
            MainTab value = MainTab.values()[i];
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(value.name());
            assertEquals("com.melrario.news.fragment." + classes[i], shown.getClass().getName());
            assertTrue(shown.isVisible());
            Bundle args = shown.getArguments();
            assertEquals(value.getContent(), args.getString("content_key"));
            assertEquals(names[i], args.getString("content_name"));
            for (int j = 0; j < i; j++) {
                assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainTab.values()[j].name()).isHidden());
            }
        }
        // a second tap shows the fragment created the first time
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("TAB1");
        bar.getChildAt(0).performClick();
        idle();
        assertTrue(home == main.getSupportFragmentManager().findFragmentByTag("TAB1") && home.isVisible());
    }

    @Test
    public void mineOpensCollectionsAndSwitchesNightMode() {
        MainActivity main = laterStart();
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        View homeView = main.getSupportFragmentManager().findFragmentByTag("TAB1").getView();
        bar.getChildAt(5).performClick();
        idle();

        main.findViewById(R.id.mine_collect).performClick();
        assertEquals(NewsCollectActivity.class.getName(), started(main));

        ((Switch) main.findViewById(R.id.mine_night_switch)).setChecked(true);
        assertEquals(true, SPUtils.get(AppContext.getInstance(), "isNight", false));
        // a tab made in day mode builds its view again, so it reads the new setting
        bar.getChildAt(0).performClick();
        idle();
        assertNotSame(homeView, main.getSupportFragmentManager().findFragmentByTag("TAB1").getView());
    }
}
