/*
 * Checks the tab pages built from channel replies in three places: NewsChannelActivityType2 with
 * its fragment under tag "tag", the home MainTabNewsFragment, and ChannelManageActivity editing
 * home's channels. Each test waits in waitForTabs until the expected last tab exists. Only then
 * does it read tab names, colours, page classes or the channel stored in each page's arguments.
 * Edits made in ChannelManageActivity reach home when home is paused and resumed.
 */
package com.melrario.news.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.alibaba.fastjson.JSONObject;
import com.melrario.news.AppTestSupport;
import com.melrario.news.activity.ChannelManageActivity;
import com.melrario.news.activity.NewsChannelActivityType2;
import com.melrario.news.activity.NewsSearchActivity;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.DragGrid;
import com.melrario.news.widget.MediaViewPage;
import com.melrario.nyrm.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Home and channel tabs against the server stand-in: MainTabTabFragment (through
 * NewsChannelActivityType2), MainTabNewsFragment and ChannelManageActivity.
 */
public class ChannelTabsTest extends AppTestSupport {

    @Test
    public void channelTabsPickPageByChannelType() {
        FragmentActivity activity = openChannel("15703", "视频").get();
        View root = activity.getSupportFragmentManager().findFragmentByTag("tag").getView();
        // Channel 15703 has seven tabs; the page class is chosen per tab from its channel type, so
        // two tabs can share a class.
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
        // The tab colours change only after the page change has been processed.
        idle();
        assertEquals(0xffD72007, ((TextView) tabs.getTabAt(2)).getCurrentTextColor());
        assertEquals(0xff545454, ((TextView) tabs.getTabAt(0)).getCurrentTextColor());

        // the type-7 page (the subscription tab) builds its view under this parent as well as under home
        ((MediaViewPage) root.findViewById(R.id.view_pager)).setCurrentItem(6);
        settle();
        Fragment subscribe = null;
        // The pages are child fragments of the tagged channel fragment, not of the activity.
        for (Fragment page : activity.getSupportFragmentManager().findFragmentByTag("tag").getChildFragmentManager().getFragments()) {
            if (page instanceof MainTabSubscribeFragment) {
                subscribe = page;
            }
        }
        // If no MainTabSubscribeFragment was found this throws NullPointerException; if one was
        // found without a view, the assertion fails.
        assertNotNull(subscribe.getView());
    }

    @Test
    public void subColumnActivityShowsItsTabsUnderItsName() {
        FragmentActivity activity = openChannel("15711", "视听栏目").get();
        assertEquals("视听栏目", text(activity, R.id.title));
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
        // Recreation restores the tagged fragment, which must still load the same channel's three
        // tabs.
        controller.recreate();
        Fragment restored = controller.get().getSupportFragmentManager().findFragmentByTag("tag");
        assertEquals(Arrays.asList("访谈", "纪实", "现场"), tabTexts(waitForTabs(restored.getView(), 3)));
        // a channel reply that comes after its screen has closed is dropped, here and on home
        synchronized (server) { // the stand-in answers once this is let go
            // Both screens are destroyed while the server's lock is held, so their channel replies
            // arrive later; settle() below lets those replies run, and they must be dropped
            // without failing.
            openChannel("15711", "视听栏目").pause().stop().destroy();
            ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
            add(home.get(), new MainTabNewsFragment());
            home.pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void homeShowsRootChannelsSearchTypesAndSearch() {
        // The static search types are cleared first, so the wait below passes only once this home
        // fragment has loaded them again.
        MainTabNewsFragment.mSearchType = null;
        MainTabNewsFragment home = show(new MainTabNewsFragment());
        View root = home.getView();
        SmartTabLayout tabs = waitForTabs(root, 7);
        assertEquals(Arrays.asList("推荐", "要闻", "本地", "活动", "图片", "视频", "新田号"), tabTexts(tabs));
        waitFor(() -> MainTabNewsFragment.mSearchType != null);
        assertEquals("视频", MainTabNewsFragment.mSearchType.get(2).getTypeName());
        // the app's switches from the same reply are kept
        JSONObject config = server.data().getJSONObject("appConfig");
        assertEquals(true, SPUtils.get(home.getActivity(), "my_comment_state", false));
        assertEquals(false, SPUtils.get(home.getActivity(), "my_comment_https", true));
        assertEquals(true, SPUtils.get(home.getActivity(), "nick_avatar_state", false));
        assertEquals(config.getString("breakingNewsPhone"), SPUtils.get(home.getActivity(), "breaking_phone", ""));
        // full-screen video hides the title bar and tabs; leaving it shows them again
        home.setTitleHide();
        assertEquals(View.GONE, root.findViewById(R.id.main_news_title).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.new_tab_linear).getVisibility());
        home.setTitleShow();
        assertEquals(View.VISIBLE, root.findViewById(R.id.new_tab_linear).getVisibility());

        root.findViewById(R.id.main_news_search).performClick();
        assertStarted(home.getActivity(), NewsSearchActivity.class);
    }

    @Test
    public void channelManageReordersAndDeletesHomeChannelsAndEachTabShowsItsOwnPage() {
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        View root = add(home.get(), new MainTabNewsFragment()).getView();
        waitForTabs(root, 7);
        // pages the pager has left behind are detached, not removed
        MediaViewPage pager = (MediaViewPage) root.findViewById(R.id.view_pager);
        // Visiting page 4 and coming back makes the pager leave pages behind; the per-tab loop at
        // the end checks that each tab still shows its own page.
        pager.setCurrentItem(4);
        idle();
        pager.setCurrentItem(0);
        idle();
        root.findViewById(R.id.main_news_channel_manage).performClick();
        Intent intent = assertStarted(home.get(), ChannelManageActivity.class);
        ChannelManageActivity manage = Robolectric.buildActivity(ChannelManageActivity.class, intent).setup().get();
        idle();
        DragGrid grid = (DragGrid) manage.findViewById(R.id.channel_grid);
        // long press 图片 and drag it onto 推荐
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(4), 4, 4);
        View target = grid.getChildAt(0);
        touch(grid, MotionEvent.ACTION_MOVE, target);
        touch(grid, MotionEvent.ACTION_UP, target);
        // edit mode: tapping 新田号 and 活动 deletes them
        manage.findViewById(R.id.channel_edit).performClick();
        // 新田号 at position 6 is deleted before 活动, so position 4 still points at 活动 when it is
        // tapped.
        grid.performItemClick(grid.getChildAt(6), 6, 6);
        idle();
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        manage.finish();

        // Pausing and resuming home makes it read the edited channels again.
        home.pause().resume();
        idle();
        SmartTabLayout tabs = (SmartTabLayout) root.findViewById(R.id.viewpagertab);
        List<String> names = Arrays.asList("图片", "推荐", "要闻", "本地", "视频");
        assertEquals(names, tabTexts(tabs));
        FragmentPagerItemAdapter adapter = (FragmentPagerItemAdapter) pager.getAdapter();
        for (int i = 0; i < names.size(); i++) {
            pager.setCurrentItem(i);
            idle();
            // A page's arguments hold either a NewsChannel or a ChannelInfoVo, so the name is read
            // with whichever getter matches.
            Object channel = adapter.getPage(i).getArguments().getSerializable("arguments");
            assertEquals(names.get(i), channel instanceof NewsChannel ? ((NewsChannel) channel).getName()
                    : ((ChannelInfoVo) channel).getChannelName());
        }
    }

    private static ActivityController<NewsChannelActivityType2> openChannel(String id, String name) {
        Intent intent = new Intent().putExtra("channelId", id).putExtra("channelName", name);
        return Robolectric.buildActivity(NewsChannelActivityType2.class, intent).setup();
    }

    private void touch(View grid, int action, View at) {
        long now = SystemClock.uptimeMillis();
        // A single event at the centre of the target view, with coordinates taken from the
        // target's left and top within the grid.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0));
        idle();
    }

    private SmartTabLayout waitForTabs(View root, int count) {
        SmartTabLayout tabs = (SmartTabLayout) root.findViewById(R.id.viewpagertab);
        // The wait ends as soon as the tab at index count - 1 exists, so a list with more tabs
        // also passes it.
        waitFor(() -> tabs.getTabAt(count - 1) != null);
        return tabs;
    }
}
