package com.melrario.news.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.melrario.stub.server.NewsServer;

import com.melrario.news.activity.ChannelManageActivity;
import com.melrario.news.activity.NewsChannelActivityType2;
import com.melrario.news.activity.NewsSearchActivity;
import com.melrario.news.widget.DragGrid;
import com.melrario.news.widget.MediaViewPage;
import com.melrario.nyrm.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home and channel tabs against the server stand-in: MainTabTabFragment (through
 * NewsChannelActivityType2), MainTabNewsFragment and ChannelManageActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTabsTest {

    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(0);
        System.setProperty("melrario.api.url", "http://localhost:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void channelTabsPickPageByChannelType() {
        FragmentActivity activity = openChannel("15703", "视频").get();
        View root = activity.getSupportFragmentManager().findFragmentByTag("tag").getView();
        SmartTabLayout tabs = waitForTabs(root, 7);
        assertEquals(Arrays.asList("精选", "资讯", "专题页", "图说", "直播", "短片", "号外"), tabTexts(tabs));
        FragmentPagerItemAdapter adapter = (FragmentPagerItemAdapter) ((MediaViewPage) root.findViewById(R.id.view_pager)).getAdapter();
        List<Class<?>> pages = new ArrayList<Class<?>>();
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(adapter.getItem(i).getClass());
        }
        assertEquals(Arrays.<Class<?>>asList(CustomFragment.class, TabNewsRecycleViewFragment.class, TabH5NewsFragment.class,
                TabNewsRecycleViewFragment.class, VideoFragmentRecycleView.class, VideoFragmentRecycleView.class,
                MainTabSubscribeFragment.class), pages);
        // the selected tab is red, the others grey
        assertEquals(0xffD72007, ((TextView) tabs.getTabAt(0)).getCurrentTextColor());
        ((MediaViewPage) root.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle();
        assertEquals(0xffD72007, ((TextView) tabs.getTabAt(2)).getCurrentTextColor());
        assertEquals(0xff545454, ((TextView) tabs.getTabAt(0)).getCurrentTextColor());
    }

    @Test
    public void subColumnActivityShowsItsTabsUnderItsName() {
        FragmentActivity activity = openChannel("15711", "视听栏目").get();
        assertEquals("视听栏目", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        SmartTabLayout tabs = waitForTabs(activity.getSupportFragmentManager().findFragmentByTag("tag").getView(), 3);
        assertEquals(Arrays.asList("访谈", "纪实", "现场"), tabTexts(tabs));
        // three tabs share the width
        int third = activity.getResources().getDisplayMetrics().widthPixels / 3;
        assertEquals(third, tabs.getTabAt(0).getLayoutParams().width);
        assertEquals(third, tabs.getTabAt(2).getLayoutParams().width);
    }

    @Test
    public void recreatedChannelTabsKeepTheirChannel() {
        ActivityController<NewsChannelActivityType2> controller = openChannel("15711", "视听栏目");
        waitForTabs(controller.get().getSupportFragmentManager().findFragmentByTag("tag").getView(), 3);
        controller.recreate();
        Fragment restored = controller.get().getSupportFragmentManager().findFragmentByTag("tag");
        assertEquals(Arrays.asList("访谈", "纪实", "现场"), tabTexts(waitForTabs(restored.getView(), 3)));
    }

    @Test
    public void homeShowsRootChannelsSearchTypesAndSearch() {
        MainTabNewsFragment.mSearchType = null;
        FragmentActivity activity = openHome().get();
        View root = activity.getSupportFragmentManager().findFragmentByTag("home").getView();
        SmartTabLayout tabs = waitForTabs(root, 7);
        assertEquals(Arrays.asList("推荐", "要闻", "本地", "活动", "图片", "视频", "新田号"), tabTexts(tabs));
        waitFor(new Check() {
            public boolean ok() {
                return MainTabNewsFragment.mSearchType != null;
            }
        });
        assertEquals("视频", MainTabNewsFragment.mSearchType.get(2).getTypeName());
        // full-screen video hides the title bar and tabs; leaving it shows them again
        MainTabNewsFragment home = (MainTabNewsFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        home.setTitleHide();
        assertEquals(View.GONE, root.findViewById(R.id.main_news_title).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.new_tab_linear).getVisibility());
        home.setTitleShow();
        assertEquals(View.VISIBLE, root.findViewById(R.id.new_tab_linear).getVisibility());

        root.findViewById(R.id.main_news_search).performClick();
        assertEquals(NewsSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void channelManageReordersAndDeletesHomeChannels() {
        ActivityController<FragmentActivity> home = openHome();
        FragmentActivity activity = home.get();
        View root = activity.getSupportFragmentManager().findFragmentByTag("home").getView();
        waitForTabs(root, 7);
        root.findViewById(R.id.main_news_channel_manage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ChannelManageActivity manage = Robolectric.buildActivity(ChannelManageActivity.class, intent).setup().get();
        idle();
        DragGrid grid = (DragGrid) manage.findViewById(R.id.channel_grid);
        // long press 推荐 and drag it onto 本地
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        View target = grid.getChildAt(2);
        touch(grid, MotionEvent.ACTION_MOVE, target);
        touch(grid, MotionEvent.ACTION_UP, target);
        // edit mode: tapping 图片 deletes it
        manage.findViewById(R.id.channel_edit).performClick();
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        manage.finish();

        home.pause().resume();
        idle();
        SmartTabLayout tabs = (SmartTabLayout) root.findViewById(R.id.viewpagertab);
        assertEquals(Arrays.asList("要闻", "本地", "推荐", "活动", "视频", "新田号"), tabTexts(tabs));
    }

    private static ActivityController<NewsChannelActivityType2> openChannel(String id, String name) {
        Intent intent = new Intent().putExtra("channelId", id).putExtra("channelName", name);
        return Robolectric.buildActivity(NewsChannelActivityType2.class, intent).setup();
    }

    private static ActivityController<FragmentActivity> openHome() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MainTabNewsFragment(), "home").commitNow();
        return controller;
    }

    private static void touch(View grid, int action, View at) {
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0));
        idle();
    }

    private static SmartTabLayout waitForTabs(View root, final int count) {
        final SmartTabLayout tabs = (SmartTabLayout) root.findViewById(R.id.viewpagertab);
        waitFor(new Check() {
            public boolean ok() {
                return tabs.getTabAt(count - 1) != null;
            }
        });
        return tabs;
    }

    private static List<String> tabTexts(SmartTabLayout tabs) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; tabs.getTabAt(i) != null; i++) {
            texts.add(((TextView) tabs.getTabAt(i)).getText().toString());
        }
        return texts;
    }

    interface Check {
        boolean ok();
    }

    private static void waitFor(Check check) {
        long end = System.currentTimeMillis() + 10000;
        while (!check.ok()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
