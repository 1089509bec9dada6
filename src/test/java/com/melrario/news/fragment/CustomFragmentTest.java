/*
 * Drives CustomFragment for one NewsChannel and checks what it builds from the server's replies:
 * row types, the slider header, click targets that start other screens, pull-to-refresh and
 * load-more counts, the cached lists used offline, read marking, the area switch started from
 * MainActivity, the floating sub-column header and the inline video player. Each test builds the
 * fragment with show(channel(...)) and waits in waitForRows until the adapter holds enough data
 * items. It then reads the fragment's fields newsRecyclerView, newsRecycleViewAdapter and
 * mVideoPlayer directly. Layout positions count the slider header, while the adapter's data list
 * does not.
 */
package com.melrario.news.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.AppTestSupport;
import com.melrario.news.activity.AreaSubscribeActivity;
import com.melrario.news.activity.ImageNewsActivity;
import com.melrario.news.activity.MainActivity;
import com.melrario.news.activity.NewsChannelActivityType2;
import com.melrario.news.activity.NewsDetailActivity;
import com.melrario.news.activity.VideoPlayer;
import com.melrario.news.activity.WebViewActivity;
import com.melrario.news.adapter.CustomNewsMultipleItem;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.MediaViewPage;
import com.melrario.nyrm.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CustomFragment (a channel's news list) against the server stand-in.
 */
public class CustomFragmentTest extends AppTestSupport {

    @Test
    public void loadsSliderSubColumnsAndRecommendRowAndOpensThem() {
        // Display type 1 is the icon style for sub-columns; the next test passes 2 and gets the
        // text style instead.
        CustomFragment list = show(channel(100, "推荐", "1018", 1));
        // waitForRows only needs at least 7 items, so the next assertion is what pins the exact
        // list.
        waitForRows(list, 7);
        // sub-column row first, the recommend row at the server's position 3, slider as the header
        assertEquals(Arrays.asList(5, 4, 1, 8, 2, 12, 1), types(list));
        assertEquals(1, list.newsRecycleViewAdapter.getHeaderLayoutCount());
        Activity activity = list.getActivity();

        // a slide opens its item (1101, a plain text news)
        View slider = list.newsRecyclerView.findViewHolderForLayoutPosition(0).itemView;
        ((View) slider.findViewById(R.id.banner_img).getParent()).performClick();
        // 1101 is the content id the started detail screen is expected to carry.
        assertStarted(activity, NewsDetailActivity.class, "1101");

        // icon style (display type 1): 视听栏目 goes through openSubColumn to its channel screen
        ViewGroup icons = (ViewGroup) row(list, 1).findViewById(R.id.item_sub_column_icon);
        ((ViewGroup) icons.getChildAt(0)).getChildAt(0).performClick();
        assertStarted(activity, NewsChannelActivityType2.class);

        // the first recommended item (1401, a picture news) opens as a recommend item
        ViewGroup recommends = (ViewGroup) row(list, 4).findViewById(R.id.item_recommend_list);
        recommends.getChildAt(0).performClick();
        assertStarted(activity, ImageNewsActivity.class, "1401");
    }

    @Test
    public void textStyleSubColumnsOpenThroughOpenSubColumn() {
        CustomFragment list = show(channel(100, "推荐", "1018", 2));
        waitForRows(list, 7);
        View row = row(list, 1);
        // With display type 2 the icon container is hidden and the text rows carry the
        // sub-columns.
        assertEquals(View.GONE, row.findViewById(R.id.item_sub_column_icon).getVisibility());
        ViewGroup rows = (ViewGroup) row.findViewById(R.id.sub_column_text_rows);
        // 服务 is an H5 channel: a web page
        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        assertStarted(list.getActivity(), WebViewActivity.class);
    }

    @Test
    public void pullToRefreshCountsItemsNotShownBefore() {
        // Channel 101 with display type 3 serves a first page of 20 plain rows.
        CustomFragment list = show(channel(101, "要闻", "1018", 3));
        waitForRows(list, 20);
        settle();
        // the list shown is older: its three newest rows are not there yet
        List<CustomNewsMultipleItem> older = new ArrayList<>(list.newsRecycleViewAdapter.getData().subList(3, 20));
        for (int id = 2001; id <= 2003; id++) {
            ContentDigestVo vo = new ContentDigestVo();
            vo.setContentId(id);
            vo.setSpecialType(0);
            older.add(new CustomNewsMultipleItem(vo));
        }
        // setNewData replaces the adapter's list, so the fragment now believes this older list is
        // what is shown.
        list.newsRecycleViewAdapter.setNewData(older);

        ((SmartRefreshLayout) list.getView().findViewById(R.id.new_list_layout)).autoRefresh();
        // The refresh is done once the first item is no longer the first object of the replaced
        // list.
        waitFor(() -> list.newsRecycleViewAdapter.getData().get(0) != older.get(0));
        // Advances the main looper's clock by 400 ms so posted and delayed UI work runs before the
        // toast text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("有3条更新", text(list, R.id.new_data_toast_message));
        // Still 20 after the refresh, so the new page replaces the list rather than being added on
        // top of it.
        assertEquals(20, list.newsRecycleViewAdapter.getData().size());
    }

    @Test
    public void loadMoreAppendsTheOlderPageThenSaysNoMore() {
        CustomFragment list = show(channel(101, "要闻", "1018", 3));
        waitForRows(list, 20);
        settle();
        // Scrolling far past the end reaches the last row and starts load-more; the next page adds
        // 4 items (20 + 4 = 24).
        list.newsRecyclerView.scrollBy(0, 1000000);
        waitForRows(list, 24);
        // A second load-more gets nothing back, so the toast shows and the size stays at 24.
        list.newsRecyclerView.scrollBy(0, 1000000);
        waitForToast("没有更多新闻了");
        assertEquals(24, list.newsRecycleViewAdapter.getData().size());
    }

    @Test
    public void offlineShowsBannerAndCachedLists() {
        NewsChannel channel = channel(101, "要闻", "1018", 3);
        // The placeholder's content type is SECTION_VIEW_TYPE. Only the two real digests come back
        // as rows (types [1, 1]), so the placeholder is not shown as a row.
        ContentDigestVo placeholder = new ContentDigestVo();
        placeholder.setContentType(CustomFragment.SECTION_VIEW_TYPE);
        // Both caches are keyed by channel and must be filled before show(), which is when the
        // fragment loads.
        CacheUtils.putContentDigestList(CacheUtils.getDigestCacheKey(channel), Arrays.asList(placeholder, digest(1001, "缓存一"), digest(1002, "缓存二")));
        // The cached banner list is what gives the offline list its slider header.
        CacheUtils.putContentDigestList(CacheUtils.getBannerCacheKey(channel), Arrays.asList(digest(1101, "缓存焦点")));
        // Connectivity and server both fail before the fragment starts, so it can only use the
        // cache.
        network(-1);
        serverUnreachable();
        CustomFragment list = show(channel);
        waitForRows(list, 2);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(list.getString(R.string.network_error), text(list, R.id.new_data_toast_message));
        assertEquals(Arrays.asList(1, 1), types(list));
        assertEquals(1, list.newsRecycleViewAdapter.getHeaderLayoutCount());
    }

    @Test
    public void rowClickOpensDetailAndMarksItRead() {
        CustomFragment list = show(channel(101, "要闻", "1018", 3));
        waitForRows(list, 20);
        // Layout position 0 here is the row for content 1001.
        row(list, 0).performClick();
        assertStarted(list.getActivity(), NewsDetailActivity.class, "1001");
        // newsRead is keyed by the content id as a string.
        assertTrue(AppContext.newsRead.getBoolean("1001", false));
        // Forces a rebind so the row's title color reflects the read mark just stored.
        list.newsRecycleViewAdapter.notifyDataSetChanged();
        idle();
        TextView title = (TextView) row(list, 0).findViewById(R.id.item_title);
        assertEquals(list.getResources().getColor(R.color.list_title_read_color), title.getCurrentTextColor());
    }

    /** From the launcher: 本地 shows the area switch; a signed-in pick of 湖县 reloads home and 本地 lists 湖县's news. */
    @Test
    public void localChannelSwitchesAreaFromTheMainScreen() {
        // The area pick only reloads home for a signed-in user, per the test's own description.
        signIn(7);
        SPUtils.put(AppContext.getInstance(), MainActivity.FIRST_START_KEY, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home's news tab is looked up by its fragment tag.
        MainTabNewsFragment home = (MainTabNewsFragment) main.getSupportFragmentManager().findFragmentByTag("TAB1");
        // A null previous adapter means any adapter counts as ready.
        CustomFragment local = localPage(home, null);
        waitForRows(local, 4);
        assertFalse(titles(local).contains("湖县：春耕农机下乡"));
        View areaSwitch = sliderOf(local).findViewById(R.id.image_slider_area_switch);
        assertEquals(View.VISIBLE, areaSwitch.getVisibility());
        areaSwitch.performClick();
        // The area screen is started for a result, so the test takes the captured intent and
        // request code from the shadow.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(257, started.requestCode);

        // Builds the area screen from the captured intent, as the system would.
        AreaSubscribeActivity areas = Robolectric.buildActivity(AreaSubscribeActivity.class, started.intent).setup().get();
        ListView list = (ListView) areas.findViewById(R.id.area_list);
        // The list holds four areas; the third (position 2) is the one picked.
        waitFor(() -> list.getChildCount() == 4);
        list.performItemClick(list.getChildAt(2), 2, 2);
        waitFor(areas::isFinishing);
        // Hands the area screen's result code and intent back to MainActivity, as an activity
        // result.
        shadowOf(main).receiveResult(started.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());

        // The current adapter is passed as previous, so localPage waits until home has rebuilt its
        // tabs with a new adapter.
        CustomFragment relocated = localPage(home, ((MediaViewPage) home.getView().findViewById(R.id.view_pager)).getAdapter());
        waitFor(() -> titles(relocated).contains("湖县：春耕农机下乡"));
    }

    @Test
    public void floatingSubColumnHeaderCountsTheSliderRow() {
        CustomFragment list = show(channel(100, "推荐", "1018", 1));
        waitForRows(list, 7);
        settle();
        View floating = list.getView().findViewById(R.id.subcolumn_with_icon_banner);
        int slider = list.newsRecyclerView.findViewHolderForLayoutPosition(0).itemView.getHeight();
        int subColumns = list.newsRecyclerView.findViewHolderForLayoutPosition(1).itemView.getHeight();
        // the slider is scrolled off and the in-list sub-column row is first: no floating copy yet
        list.newsRecyclerView.scrollBy(0, slider + 5);
        idle();
        assertEquals(View.GONE, floating.getVisibility());
        // the sub-column row scrolled off too: the floating copy shows
        list.newsRecyclerView.scrollBy(0, subColumns);
        idle();
        assertEquals(View.VISIBLE, floating.getVisibility());
    }

    /** The video row's play control starts the inline player; rotation takes it full screen and back. */
    @Test
    public void videoRowPlaysInTheListAndRotatesToFullScreenAndBack() {
        network(ConnectivityManager.TYPE_WIFI);
        CustomFragment list = show(channel(100, "推荐", "1018", 1));
        waitForRows(list, 2);
        settle();

        // the video row (data 1, after the slider header) plays in its own container
        assertEquals(CustomNewsMultipleItem.TEXT_VIDEOPLAY, list.newsRecycleViewAdapter.getData().get(1).getItemType());
        // The layout position adds the header count, for example 1 + 1 = 2 with the slider
        // present.
        int position = 1 + list.newsRecycleViewAdapter.getHeaderLayoutCount();
        View row = row(list, position);
        row.findViewById(R.id.item_video_play).performClick();
        idle();
        assertNotNull(list.mVideoPlayer);
        // The player is placed inside the row's own video container.
        assertSame(row.findViewById(R.id.video_player_tx), list.mVideoPlayer.getParent());
        assertEquals(position, list.mVideoPosition);
        assertTrue(VideoPlayer.getPlayerStatu());

        // The first tap moves the player into the full-screen container and asks for landscape;
        // the second tap reverses both.
        list.mVideoPlayer.findViewById(R.id.btnOrientation).performClick();
        assertSame(list.getView().findViewById(R.id.video_player_tx_full), list.mVideoPlayer.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, list.getActivity().getRequestedOrientation());
        list.mVideoPlayer.findViewById(R.id.btnOrientation).performClick();
        assertSame(row.findViewById(R.id.video_player_tx), list.mVideoPlayer.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, list.getActivity().getRequestedOrientation());
        // Ends playback before the test finishes.
        list.stopPlayVideo();
    }

    // ---- helpers ----

    /** The slider header view (kept by the fragment even while no slide is shown). */
    private static View sliderOf(CustomFragment list) {
        // Reads the private field by reflection; any failure is rethrown unchecked with its cause,
        // so the test fails on it.
        try {
            java.lang.reflect.Field f = CustomFragment.class.getDeclaredField("mImageSliderHeader");
            f.setAccessible(true);
            return (View) f.get(list);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Home's 本地 page (third tab) once home has (re)built its tabs after the given adapter. */
    private CustomFragment localPage(MainTabNewsFragment home, PagerAdapter previous) {
        MediaViewPage pager = (MediaViewPage) home.getView().findViewById(R.id.view_pager);
        // Waits until home has an adapter that differs from the given one, which shows the tabs
        // were rebuilt.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter() != previous);
        // Selects the third tab so its page fragment exists before it is fetched.
        pager.setCurrentItem(2);
        idle();
        return (CustomFragment) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(2);
    }

    private static List<String> titles(CustomFragment list) {
        List<String> titles = new ArrayList<>();
        for (CustomNewsMultipleItem item : list.newsRecycleViewAdapter.getData()) {
            // Items whose digest is not a ContentDigestVo have no title to collect and are
            // skipped.
            if (item.getDigestVo() instanceof ContentDigestVo) {
                titles.add(((ContentDigestVo) item.getDigestVo()).getTitle());
            }
        }
        return titles;
    }

    private static NewsChannel channel(int id, String name, String areaCode, int displayType) {
        NewsChannel channel = new NewsChannel("174", id, name, 0, 1, areaCode);
        channel.setDisplayType(displayType);
        return channel;
    }

    private static ContentDigestVo digest(int id, String title) {
        ContentDigestVo vo = new ContentDigestVo();
        vo.setContentId(id);
        vo.setTitle(title);
        vo.setContentType(1);
        vo.setSpecialType(0);
        vo.setContentShowType(1);
        return vo;
    }

    private CustomFragment show(NewsChannel channel) {
        CustomFragment fragment = new CustomFragment();
        Bundle args = new Bundle();
        // CustomFragment reads its channel from the "arguments" key.
        args.putSerializable("arguments", channel);
        fragment.setArguments(args);
        return show(fragment);
    }

    /** The row bound at this layout position (the slider header is position 0 when present). */
    private View row(CustomFragment list, int layoutPosition) {
        // findViewHolderForLayoutPosition only finds bound holders, so the position is scrolled
        // into view first; without that, holder could be null.
        list.newsRecyclerView.scrollToPosition(layoutPosition);
        idle();
        RecyclerView.ViewHolder holder = list.newsRecyclerView.findViewHolderForLayoutPosition(layoutPosition);
        return holder.itemView;
    }

    private static List<Integer> types(CustomFragment list) {
        List<Integer> types = new ArrayList<>();
        for (CustomNewsMultipleItem item : list.newsRecycleViewAdapter.getData()) {
            types.add(item.getItemType());
        }
        return types;
    }

    private static String text(CustomFragment list, int id) {
        return text(list.getView(), id);
    }

    private void waitForRows(final CustomFragment list, final int count) {
        // Passes once the data holds at least count items, not exactly count.
        waitFor(() -> list.newsRecycleViewAdapter.getData().size() >= count);
    }
}
