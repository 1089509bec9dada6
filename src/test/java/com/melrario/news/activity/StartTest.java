/*
 * Checks start-up under Robolectric. On a first start with empty storage, MainActivity finishes
 * into the guide, and the guide then starts MainActivity. On a later start, forced by storing the
 * first-start flag as false, MainActivity stays and shows its six-tab bar. Each tab is tapped in
 * order and must show the fragment tagged with its MainTab name, carrying that tab's content key
 * and name, while the earlier ones are hidden. The mine tab is then used to open favourites and to
 * switch night mode.
 */
package com.melrario.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.melrario.news.AppContext;
import com.melrario.news.AppTestSupport;
import com.melrario.news.support.utils.MainTab;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Start: launcher, guide, the six main tabs and "我的".
 */
public class StartTest extends AppTestSupport {

    /**
     * Storing false under FIRST_START_KEY before building makes MainActivity stay instead of
     * finishing into the guide.
     */
    private static MainActivity laterStart() {
        SPUtils.put(AppContext.getInstance(), MainActivity.FIRST_START_KEY, false);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstStartShowsGuideWhoseLastPageOpensMain() {
        // Storage is empty when a test starts, so this build is a first start, and the launcher
        // finishes and hands on.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        Intent toGuide = next(launcher);
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the third and last page without animation; idle lets the pager settle before
        // its views are tapped.
        pager.setCurrentItem(2, false);
        idle();
        // btn_text opens the privacy page. click_view then finishes the guide into MainActivity
        // and clears the first-start flag.
        guide.findViewById(R.id.btn_text).performClick();
        assertStarted(guide, UserPrivacyActivity.class);
        guide.findViewById(R.id.click_view).performClick();
        assertStarted(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
        assertEquals(false, SPUtils.get(guide, MainActivity.FIRST_START_KEY, true));
    }

    @Test
    public void laterStartShowsSixTabsEachWithItsFragment() {
        MainActivity main = laterStart();
        assertFalse(main.isFinishing());
        assertNull(next(main));

        String[] names = {"首页", "视频", "新田号", "发现", "搜索", "我的"};
        String[] classes = {"MainTabNewsFragment", "MainTabTabFragment", "MainTabSubscribeFragment",
                "MainTabFindFragment", "MainTabSearchFragment", "MainTabMineFragment"};
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        assertEquals(6, bar.getChildCount());
        // Tabs are visited in bar order, which must match the MainTab.values() order, because each
        // fragment is looked up by that enum constant's name.
        for (int i = 0; i < 6; i++) {
            View tab = bar.getChildAt(i);
            assertEquals(names[i], text(tab, R.id.main_tab_name));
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
            // Every tab tapped earlier must now be hidden rather than removed, so its fragment is
            // kept across switches.
            for (int j = 0; j < i; j++) {
                assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainTab.values()[j].name()).isHidden());
            }
        }
        // a second tap shows the fragment created the first time
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("TAB1");
        bar.getChildAt(0).performClick();
        idle();
        // Reference equality proves the first fragment was reused rather than created again.
        assertTrue(home == main.getSupportFragmentManager().findFragmentByTag("TAB1") && home.isVisible());
    }

    @Test
    public void mineOpensCollectionsAndSwitchesNightMode() {
        MainActivity main = laterStart();
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        // The home view is captured in day mode so it can be compared after the switch.
        View homeView = main.getSupportFragmentManager().findFragmentByTag("TAB1").getView();
        bar.getChildAt(5).performClick();
        idle();

        main.findViewById(R.id.mine_collect).performClick();
        assertStarted(main, NewsCollectActivity.class);

        ((Switch) main.findViewById(R.id.mine_night_switch)).setChecked(true);
        // Checking the switch writes isNight to storage straight away.
        assertEquals(true, SPUtils.get(AppContext.getInstance(), "isNight", false));
        // a tab made in day mode builds its view again, so it reads the new setting
        bar.getChildAt(0).performClick();
        idle();
        // A different view object shows that TAB1 built its view again after the switch.
        assertNotSame(homeView, main.getSupportFragmentManager().findFragmentByTag("TAB1").getView());
    }
}
