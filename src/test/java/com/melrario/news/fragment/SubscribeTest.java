/*
 * Robolectric tests that drive the subscription tab fragment and the column screens against server
 * data, checking adapter contents, started intents, toasts and the local subscription table. Each
 * test signs in a user id, may first subscribe that user to columns on the server by running
 * insert-user-channel requests on the test thread, then shows the fragment and waits on the
 * adapter or on a toast. Helpers read the adapter of the tab's RecyclerView, take the hot-column
 * row's list out of it, and read subscriptions back from ColumnSubscribeManager. Load-more is
 * driven by reflection: the private LOADING_MORE_INDEX flag is cleared and private loadData is
 * invoked, and reading that flag back tells whether scroll load-more can start again.
 */
package com.melrario.news.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.melrario.news.AppContext;
import com.melrario.news.AppTestSupport;
import com.melrario.news.activity.ColumnDetailActivity;
import com.melrario.news.activity.MySubscribeActivity;
import com.melrario.news.activity.NewsDetailActivity;
import com.melrario.news.activity.RecommendSubScribeActivity;
import com.melrario.news.adapter.NewsSubscribeMultipleItem;
import com.melrario.news.adapter.NewsSubscribeRecycleViewAdapter;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.common.Constant;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserChannelRequest;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The subscription tab (MainTabSubscribeFragment) and its column screens against the server stand-in.
 */
public class SubscribeTest extends AppTestSupport {

    /** Runs the main looper, advancing its clock (the refresh header stays at least a second). */
    @Override
    protected void idle() {
        // idleFor runs only the tasks due within this 100 ms window, so a post delayed by one
        // second needs about ten idle calls before it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void feedOfSubscribedColumnsWithHotRowAfterThirdThenNoMore() {
        // User 601 is subscribed to two columns, which gives a feed of four news rows plus one
        // hot-column row.
        signIn(601, 15720, 15721);
        MainTabSubscribeFragment tab = show();
        waitFor(() -> adapter(tab).getData().size() == 5);
        settle();
        assertEquals("新田号", text(tab.getView(), R.id.find_title_bg_tv));
        // Item types in data order: the single 1 at index 3 is the hot-column row, placed after
        // the third news item and before the fourth.
        assertEquals(Arrays.asList(0, 0, 0, 1, 0), types(tab));
        assertEquals(Arrays.asList("运动号", "旅途号", "科普号"), names(hot(tab)));
        // A scroll far past the end reaches the last row and starts load-more; the server has
        // nothing further, so a toast appears and the count stays at 5.
        list(tab).scrollBy(0, 1000000);
        waitForToast("没有更多新闻了");
        assertEquals(5, adapter(tab).getData().size());
    }

    @Test
    public void offlineShowsCachedListAndNetworkError() {
        // User 611 has no subscriptions, so only the cached digest filled in below can reach the
        // list.
        signIn(611);
        ContentDigestVo cached = new ContentDigestVo();
        cached.setContentId(1701);
        cached.setTitle("缓存一");
        // The digest is stored under the cache key the tab reads for its feed, so with network(-1)
        // that single cached item is what the tab shows.
        CacheUtils.putContentDigestList(CacheUtils.getDigestCacheKey(new NewsChannel("0", 15719, "新田号", 0, 1, "1018001")),
                Arrays.asList(cached));
        network(-1);
        MainTabSubscribeFragment tab = show();
        waitFor(() -> adapter(tab).getData().size() == 1);
        // Lets delayed posts run for another 400 ms so the message bar has its text before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(tab.getString(R.string.network_error), text(tab.getView(), R.id.new_data_toast_message));
        assertEquals("缓存一", ((ContentDigestVo) adapter(tab).getItem(0).getDigestVo()).getTitle());
    }

    @Test
    public void hotCardSubscribesAndChangeAsksForOthers() {
        signIn(602);
        MainTabSubscribeFragment tab = show();
        waitFor(() -> adapter(tab).getData().size() == 1);
        settle();
        // Subscribing from the first card must show the toast, flip the button text and write the
        // column to the local table for user 602.
        card(tab, R.id.item1).findViewById(R.id.switch_subscribe).performClick();
        waitForToast("订阅成功");
        assertEquals("已订阅", text(card(tab, R.id.item1), R.id.switch_subscribe));
        assertEquals("运动号", subscribedNames(602).get(0));
        card(tab, R.id.item2).findViewById(R.id.switch_subscribe).performClick();
        // The second card's subscription is checked only through the local table, by waiting for
        // two entries.
        waitFor(() -> subscribedNames(602).size() == 2);

        // 换一批: the accounts after those shown, then none left
        row(tab, 1).findViewById(R.id.change_subscribe).performClick();
        // 换一批 loads a new set, so the wait ends once the first card shows a column that was not on
        // it before.
        waitFor(() -> "食味号".equals(hot(tab).get(0).getChannelName()));
        assertEquals(Arrays.asList("食味号", "科普号", "书香号"), names(hot(tab)));
        // Subscribes user 602 on the server to every other column, so the next 换一批 finds nothing
        // left to offer and shows the shortage toast.
        subscribeOnServer(15720, 15721, 15723, 15724, 15725);
        row(tab, 1).findViewById(R.id.change_subscribe).performClick();
        waitForToast("可订阅栏目库存不足了");
    }

    @Test
    public void hotCardImageOpensTheColumnPageWhoseButtonSubscribes() {
        signIn(609);
        MainTabSubscribeFragment tab = show();
        waitFor(() -> adapter(tab).getData().size() == 1);
        settle();
        // A tap on the second card's image must start ColumnDetailActivity; the started intent is
        // then used to build that activity.
        card(tab, R.id.item2).findViewById(R.id.image_layout_gallery).performClick();
        Intent started = assertStarted(tab.getActivity(), ColumnDetailActivity.class);
        ColumnDetailActivity column = Robolectric.buildActivity(ColumnDetailActivity.class, started).setup().get();
        assertEquals("城事号", text(column, R.id.column_detail_name));
        assertEquals("订阅", text(column, R.id.column_detail_status));
        // The column page starts unsubscribed; its button subscribes and then reads 已订阅, and the
        // local table holds only that column.
        column.findViewById(R.id.column_detail_status).performClick();
        waitForToast("订阅成功");
        assertEquals("已订阅", text(column, R.id.column_detail_status));
        assertEquals(Arrays.asList("城事号"), subscribedNames(609));
    }

    @Test
    public void headerOpensRecommendedAndMine() {
        signIn(603);
        MainTabSubscribeFragment tab = show();
        // Both header buttons start their activities at once, so no waiting is needed before
        // assertStarted.
        tab.getView().findViewById(R.id.add_sub_layout).performClick();
        assertStarted(tab.getActivity(), RecommendSubScribeActivity.class);
        tab.getView().findViewById(R.id.my_sub_layout).performClick();
        assertStarted(tab.getActivity(), MySubscribeActivity.class);
    }

    @Test
    public void withoutUserNothingLoadsAndHotCardSaysRetry() throws Exception {
        signIn(604);
        MainTabSubscribeFragment tab = show();
        waitFor(() -> adapter(tab).getData().size() == 1);
        settle();
        // signed out; the view is made again (as a pager does) and reads the user again
        SPUtils.put(AppContext.getInstance(), "login_status", false);
        // commitNow runs detach and then attach synchronously, which destroys and recreates the
        // fragment's view so it reads the now signed-out login state again.
        tab.getFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getFragmentManager().beginTransaction().attach(tab).commitNow();
        settle();
        // The list loaded before sign-out is not cleared by the new view's refresh.
        assertEquals(1, adapter(tab).getData().size());
        // the refresh the new view started is finished, so pull-down can start again
        assertEquals(tab.getString(R.string.ptr_pull_to_refresh), text(tab.getView(), R.id.ptr_clock_title));
        card(tab, R.id.item1).findViewById(R.id.switch_subscribe).performClick();
        // Without a user the card's subscribe button only shows the retry tip, and nothing is
        // written to the local table.
        assertEquals(tab.getString(R.string.retry_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(subscribedNames(604).isEmpty());
        // a load-more that returns without a request leaves scroll load-more usable
        loadMore(tab);
        assertTrue(loadMoreAllowed(tab));
    }

    @Test
    public void failedLoadMoreLeavesScrollLoadMoreUsable() throws Exception {
        signIn(612, 15722);
        MainTabSubscribeFragment tab = show();
        waitFor(() -> adapter(tab).getData().size() == 3);
        settle();
        // The server cannot be reached, so this load-more fails; the wait passes only if the
        // failure path sets the flag back to true.
        serverUnreachable();
        loadMore(tab);
        waitFor(() -> loadMoreAllowed(tab));
    }

    @Test
    public void rowClickOpensDetailAndMarksItRead() {
        signIn(605, 15720);
        MainTabSubscribeFragment tab = show();
        waitFor(() -> adapter(tab).getData().size() == 3);
        // Layout position 1 is the first data row, because the header row holds position 0.
        row(tab, 1).performClick();
        // The detail screen must be opened for content 1701, and that id must be marked read in
        // AppContext.newsRead.
        assertStarted(tab.getActivity(), NewsDetailActivity.class, "1701");
        assertTrue(AppContext.newsRead.getBoolean("1701", false));
    }

    @Test
    public void columnScreensSubscribeListAndShowAColumn() {
        signIn(608);
        RecommendSubScribeActivity recommend = Robolectric.buildActivity(RecommendSubScribeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) recommend.findViewById(R.id.subscribe_list);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Subscribes to the column bound at layout position 1 of the recommended list.
        list.findViewHolderForLayoutPosition(1).itemView.findViewById(R.id.column_subscribe).performClick();
        waitForToast("订阅成功");
        assertEquals("已订阅", text(list.findViewHolderForLayoutPosition(1).itemView, R.id.column_subscribe));

        MySubscribeActivity mine = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        RecyclerView mineList = (RecyclerView) mine.findViewById(R.id.subscribe_list);
        idle();
        // After one idle the mine screen lists exactly the one column subscribed on the screen
        // above.
        assertEquals(1, mineList.getAdapter().getItemCount());
        View row = mineList.findViewHolderForLayoutPosition(0).itemView;
        assertEquals("城事号", text(row, R.id.column_name));
        row.performClick();

        Intent detail = assertStarted(mine, ColumnDetailActivity.class);
        ColumnDetailActivity column = Robolectric.buildActivity(ColumnDetailActivity.class, detail).setup().get();
        RecyclerView news = (RecyclerView) column.findViewById(R.id.column_detail_list);
        waitFor(() -> news.getAdapter().getItemCount() == 2);
        // The name and the status are looked up through the decor view, not through the activity's
        // own findViewById.
        assertEquals("城事号", text(column.getWindow().getDecorView(), R.id.column_detail_name));
        assertEquals("已订阅", text(column.getWindow().getDecorView(), R.id.column_detail_status));
        assertEquals("城事：老街新貌", text(news.findViewHolderForLayoutPosition(0).itemView, R.id.subscribe_news_title));
    }

    // ---- helpers ----

    /** Stores a user as a sign-in would, and subscribes it on the server to these columns. */
    private static void signIn(int userId, int... columns) {
        // The columns are subscribed after sign-in, because each request carries only a column id.
        AppTestSupport.signIn(userId);
        subscribeOnServer(columns);
    }

    private static void subscribeOnServer(int... columns) {
        // An empty id list subscribes nothing; any request that fails stops the test here, before
        // the screen is shown.
        for (int id : columns) {
            MelrarioCloudInsertUserChannelRequest request = new MelrarioCloudInsertUserChannelRequest(id);
            request.run();
            assertTrue(request.isOperationSuccess());
        }
    }

    private MainTabSubscribeFragment show() {
        return show(new MainTabSubscribeFragment());
    }

    /** Load more as the scroll trigger starts it: the flag cleared, then loadData. */
    private static void loadMore(MainTabSubscribeFragment tab) throws Exception {
        // Clears the flag as the scroll trigger does; loadData is expected to set it true again
        // when the load ends, which loadMoreAllowed reads.
        field(tab, "LOADING_MORE_INDEX").set(tab, false);
        // getDeclaredMethod finds the private method because it is declared on
        // MainTabSubscribeFragment itself, with the action type as its only parameter.
        Method loadData = MainTabSubscribeFragment.class.getDeclaredMethod("loadData", Constant.ActionType.class);
        loadData.setAccessible(true);
        loadData.invoke(tab, Constant.ActionType.PULL_UP_TO_LOAD_MORE);
    }

    private static NewsSubscribeRecycleViewAdapter adapter(MainTabSubscribeFragment tab) {
        return (NewsSubscribeRecycleViewAdapter) list(tab).getAdapter();
    }

    private static RecyclerView list(MainTabSubscribeFragment tab) {
        return (RecyclerView) tab.getView().findViewById(R.id.recyclerView);
    }

    private static List<Integer> types(MainTabSubscribeFragment tab) {
        List<Integer> types = new ArrayList<>();
        for (NewsSubscribeMultipleItem item : adapter(tab).getData()) {
            types.add(item.getItemType());
        }
        return types;
    }

    @SuppressWarnings("unchecked")
    private static List<UserChannelVo> hot(MainTabSubscribeFragment tab) {
        for (NewsSubscribeMultipleItem item : adapter(tab).getData()) {
            if (item.getItemType() == NewsSubscribeMultipleItem.HOT_CHANNEL) {
                return (List<UserChannelVo>) item.getDigestVo();
            }
        }
        return null;
    }

    private static List<String> names(List<UserChannelVo> columns) {
        List<String> names = new ArrayList<>();
        for (UserChannelVo column : columns) {
            names.add(column.getChannelName());
        }
        return names;
    }

    private static List<String> subscribedNames(int userId) {
        // Reads the local subscription table for this user id, not the server, so it shows what
        // the app stored after a subscription.
        return names(ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getSubscribeColumns(userId));
    }

    /** The row bound at this layout position (the add/mine header is position 0). */
    private View row(MainTabSubscribeFragment tab, int layoutPosition) {
        // Idles first so that pending layout has bound the row; findViewHolderForLayoutPosition
        // gives null for a position that is not laid out, and reading itemView then throws.
        idle();
        return list(tab).findViewHolderForLayoutPosition(layoutPosition).itemView;
    }

    /** A card of the hot row, which is the only data row in these tests (layout position 1). */
    private View card(MainTabSubscribeFragment tab, int cardId) {
        return row(tab, 1).findViewById(cardId);
    }

    private static boolean loadMoreAllowed(MainTabSubscribeFragment tab) {
        try {
            // Reflection failures are wrapped in RuntimeException, so this can be called from a
            // lambda with no throws clause.
            return (Boolean) field(tab, "LOADING_MORE_INDEX").get(tab);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        // getDeclaredField looks only at the runtime class, which is MainTabSubscribeFragment
        // itself in every call here.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
