/*
 * Exercises the search tab and NewsSearchActivity: the empty-word check, clear and cancel, a saved
 * history of three words, hot words, paged results with a colored count and read marks, per-type
 * result tabs, and failure handling. The tab hosts its results panel as a child fragment tagged
 * NEWS_SEARCH_FRAGMENT2_TAG, and results() returns it only while it is visible. Row checks go
 * through the NewsSearchAdapter that sits inside the list's HeaderViewListAdapter.
 * MainTabNewsFragment.mSearchType is static, so it is cleared before each test.
 */
package com.melrario.news.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.SearchTypeVo;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrario.news.AppContext;
import com.melrario.news.AppTestSupport;
import com.melrario.news.activity.NewsSearchActivity;
import com.melrario.news.adapter.NewsSearchAdapter;
import com.melrario.news.widget.FlowLayout;
import com.melrario.nyrm.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search tab (MainTabSearchFragment with its history and results panels) and the search
 * activity, against the server stand-in.
 */
public class SearchTest extends AppTestSupport {

    @Before
    public void noSearchTypesFromHome() {
        // One test sets this shared static to two types; clearing it keeps that list out of the
        // other tests.
        MainTabNewsFragment.mSearchType = null;
    }

    @Test
    public void searchBoxChecksEmptyClearsAndCancelClosesKeyboard() {
        MainTabSearchFragment tab = openTab();
        View root = tab.getView();
        EditText box = (EditText) root.findViewById(R.id.search_box);
        View delete = root.findViewById(R.id.delete);
        // Searching with an empty box shows the empty-word toast and keeps the delete control
        // hidden.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, delete.getVisibility());

        box.setText("春耕");
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());
        // After delete the keyboard is up; cancel must hide it.
        InputMethodManager imm = (InputMethodManager) AppContext.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        root.findViewById(R.id.cancel).performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // A real word opens the results panel, so results() stops returning null.
        box.setText("春耕");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertNotNull(results(tab));
    }

    @Test
    public void historyKeepsLastThreeNewestFirstAcrossRestarts() {
        MainTabSearchFragment tab = openTab();
        // A repeat keeps its old place rather than moving to the front: 春耕; 夏汛, 春耕; the repeat
        // changes nothing; 老街, 夏汛, 春耕; then 公交 pushes out the oldest, 春耕, giving 公交, 老街, 夏汛.
        for (String w : Arrays.asList("春耕", "夏汛", "春耕", "老街", "公交")) {
            tab.onSaveSearchKeyWords(w, true);
        }
        // false marks a search started from a history tap, which leaves the stored list as it is.
        tab.onSaveSearchKeyWords("茶园", false); // a history tap is not saved again
        assertEquals(Arrays.asList("公交", "老街", "夏汛"), tab.getSearchKeyWords());

        // a new start shows the stored words as rows; a tap searches; clear empties
        MainTabSearchFragment again = openTab();
        LinearLayout rows = (LinearLayout) again.getView().findViewById(R.id.search_history);
        assertEquals(3, rows.getChildCount());
        assertEquals("公交", text(rows.getChildAt(0), R.id.search_label));
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.clear_history).getVisibility());
        // Tapping the second row searches 老街 and puts it in the box.
        rows.getChildAt(1).performClick();
        idle();
        assertEquals("老街", text(again.getView(), R.id.search_box));
        assertNotNull(results(again));

        again.getView().findViewById(R.id.clear_history).performClick();
        assertEquals(0, rows.getChildCount());
        // Clearing removes the stored list altogether, so it reads back as null rather than empty.
        assertNull(again.getSearchKeyWords());
    }

    @Test
    public void tenHotWordsWrapAndSearch() {
        final MainTabSearchFragment tab = openTab();
        final FlowLayout hot = (FlowLayout) tab.getView().findViewById(R.id.hot_search);
        // The hot words load from the server; once there are 10, the loading dialog must be
        // closed.
        waitFor(() -> hot.getChildCount() == 10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("春耕", ((TextView) hot.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.description).getVisibility());
        // the row wraps: some word starts a second line, left-aligned
        View last = hot.getChildAt(9);
        // A top below the first word's top shows the words wrapped onto a second line.
        assertTrue(last.getTop() > hot.getChildAt(0).getTop());

        hot.getChildAt(2).performClick();
        idle();
        // A hot-word tap is saved as the newest history entry.
        assertEquals("马拉松", tab.getSearchKeyWords().get(0));
        assertNotNull(results(tab));
    }

    @Test
    public void resultsPageByDateCountInRedAndOpenRowAsRead() {
        MainTabSearchFragment tab = openTab();
        // Saving with true also runs the search.
        tab.onSaveSearchKeyWords("湖", true);
        idle();
        final NewsSearchFragment2_MainTab results = results(tab);
        View root = results.getView();
        SmartTabLayout tabs = (SmartTabLayout) root.findViewById(R.id.viewpagertab);
        // With no search types from home, the panel shows these four default tabs.
        assertEquals(Arrays.asList("全部", "新闻", "视频", "订阅号"), tabTexts(tabs));
        final NewsSearchAdapter adapter = waitForRows(root, 20);

        TextView count = (TextView) root.findViewById(R.id.search_result);
        // The count text is "41个结果"; the span covers characters 0 to 2, the digits alone.
        assertEquals("41个结果", count.getText().toString());
        ForegroundColorSpan[] spans = ((Spanned) count.getText()).getSpans(0, 9, ForegroundColorSpan.class);
        assertEquals(0xFFEE191A, spans[0].getForegroundColor());
        assertEquals(0, ((Spanned) count.getText()).getSpanStart(spans[0]));
        assertEquals(2, ((Spanned) count.getText()).getSpanEnd(spans[0]));

        // pull up: the next pages follow the last row's date, with no repeats, then no_more_news
        PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.search_listview);
        // Each pull-up adds the next page: 20, then 40, then the last single row for 41.
        pullUp(ptr);
        waitForRows(root, 40);
        pullUp(ptr);
        waitForRows(root, 41);
        // Every row must contain the word and no id may repeat across pages.
        Set<Integer> ids = new HashSet<Integer>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ContentDigestVo vo = (ContentDigestVo) adapter.getItem(i);
            assertTrue(vo.getTitle().contains("湖"));
            assertTrue(ids.add(vo.getContentId()));
        }
        // A third pull-up finds nothing more, so the count stays at 41.
        pullUp(ptr);
        waitForToast(AppContext.getInstance().getString(R.string.no_more_news));
        assertEquals(41, adapter.getCount());

        // a row opens its detail screen and is shown as read
        ListView lv = ptr.getRefreshableView();
        ContentDigestVo first = (ContentDigestVo) adapter.getItem(0);
        // List position 1 is data item 0, because the refreshable list puts a header at position
        // 0.
        lv.performItemClick(lv.getChildAt(1), 1, lv.getItemIdAtPosition(1));
        assertNotNull(shadowOf(results.getActivity()).getNextStartedActivity());
        assertTrue(AppContext.newsRead.getBoolean(String.valueOf(first.getContentId()), false));
        // A freshly built row must show the read color for the item just opened.
        View row = adapter.getView(0, null, lv);
        assertEquals(0xff999999, ((TextView) row.findViewById(R.id.news_search_title)).getCurrentTextColor());

        // a new word searches again in the same panel; nothing found shows empty_result
        EditText box = (EditText) tab.getView().findViewById(R.id.search_box);
        // A word with no hits reuses the same panel, empties the adapter and turns pull-up off.
        box.setText("没有这个词");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results.getView().findViewById(R.id.empty_result).getVisibility() == View.VISIBLE);
        assertSame(results, results(tab));
        assertEquals(0, adapter.getCount());
        assertEquals(Mode.DISABLED, ptr.getMode());
    }

    @Test
    public void searchActivityKeepsHistoryAndShowsResultsTabsPerType() {
        // Two types, with ids 1 and 3, should give exactly two result tabs.
        SearchTypeVo all = new SearchTypeVo();
        all.setTypeName("全部");
        all.setId(1);
        SearchTypeVo video = new SearchTypeVo();
        video.setTypeName("视频");
        video.setId(3);
        MainTabNewsFragment.mSearchType = new ArrayList<SearchTypeVo>(Arrays.asList(all, video));

        final NewsSearchActivity activity = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
        idle();
        final FlowLayout hot = (FlowLayout) activity.findViewById(R.id.hot_search);
        waitFor(() -> hot.getChildCount() == 10);
        EditText box = (EditText) activity.findViewById(R.id.search_box);
        box.setText("春耕");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(Arrays.asList("春耕"), activity.getSearchKeyWords());
        // The activity holds the results fragment itself rather than as a child fragment.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("NEWS_SEARCH_FRAGMENT2_TAG");
        View root = f.getView();
        SmartTabLayout tabs = (SmartTabLayout) root.findViewById(R.id.viewpagertab);
        assertEquals(Arrays.asList("全部", "视频"), tabTexts(tabs));
        waitForRows(root, 12);
        // The second tab (id 3) lists 2 rows, and each must have content type 3.
        tabs.getTabAt(1).performClick();
        waitForRows(root, 2);
        ContentDigestVo vo = (ContentDigestVo) ((PullToRefreshListView) root.findViewById(R.id.search_listview))
                .getRefreshableView().getItemAtPosition(1);
        assertEquals(Integer.valueOf(3), vo.getContentType());

        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A failed search, tab load or pull-up closes the dialog and stops the spinner. */
    @Test
    public void failedSearchClosesDialogAndEndsSpinner() {
        View root = searchInTab("湖");
        waitForRows(root, 20);
        // The first page is loaded; from here every request fails.
        server.stop();

        final PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.search_listview);
        pullUp(ptr);
        // The failed pull-up must stop the spinner and hide the result count.
        waitFor(() -> !ptr.isRefreshing() && root.findViewById(R.id.search_result_layout).getVisibility() == View.GONE);
        ((SmartTabLayout) root.findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
        // A tab load shows the dialog, and after the failure it must close and show no_network.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor(() -> !dialog.isShowing());
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_network).getVisibility());
    }

    /** After one type tab came back empty, pull-up stays on for the other tabs. */
    @Test
    public void emptyTypeTabLeavesPullUpOnForOtherTabs() {
        View root = searchInTab("夏汛");
        waitForRows(root, 6);
        SmartTabLayout tabs = (SmartTabLayout) root.findViewById(R.id.viewpagertab);
        final PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.search_listview);
        // The video tab returns nothing, which disables pull-up.
        tabs.getTabAt(2).performClick(); // 视频: nothing
        waitFor(() -> ptr.getMode() == Mode.DISABLED);
        tabs.getTabAt(1).performClick(); // 新闻
        // Switching to another tab turns pull-up back on at once, before its rows arrive.
        assertEquals(Mode.PULL_FROM_END, ptr.getMode());
        waitForRows(root, 5);
        // Five rows do not fill the list, so pullUp's scroll can't reach a load and a touch drag
        // is used.
        dragUp(ptr);
        waitForToast(AppContext.getInstance().getString(R.string.no_more_news));
    }

    // ---- helpers ----

    private MainTabSearchFragment openTab() {
        return show(new MainTabSearchFragment());
    }

    /** Searches the word from a new search tab; the results panel's view. */
    private View searchInTab(String word) {
        MainTabSearchFragment tab = openTab();
        tab.onSaveSearchKeyWords(word, true);
        idle();
        return results(tab).getView();
    }

    private static NewsSearchFragment2_MainTab results(MainTabSearchFragment tab) {
        Fragment f = tab.getChildFragmentManager().findFragmentByTag("NEWS_SEARCH_FRAGMENT2_TAG");
        // A fragment that exists but is hidden counts as no results panel.
        return f != null && f.isVisible() ? (NewsSearchFragment2_MainTab) f : null;
    }

    private NewsSearchAdapter waitForRows(View root, final int rows) {
        ListView lv = ((PullToRefreshListView) root.findViewById(R.id.search_listview)).getRefreshableView();
        // The list's adapter wraps the real one because of header and footer rows.
        final NewsSearchAdapter adapter = (NewsSearchAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // Waits for exactly this count, unlike the at-least check in the list tests.
        waitFor(() -> adapter.getCount() == rows);
        return adapter;
    }

    /** Scrolls a long list to its end, which starts a pull-up refresh. */
    private void pullUp(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        // The count includes header and footer: with 20 data rows it is 22, and 22 - 2 = 20.
        lv.setSelection(lv.getCount() - 2); // the last data row (the footer can't be selected)
        idle();
    }

    /** Drags a short list up by most of its height and lets go. */
    private void dragUp(PullToRefreshListView ptr) {
        // Drags down the middle from 90% to 10% of the height; at 800 px that is 720 to 80 in 20
        // px steps, 33 moves.
        int x = ptr.getWidth() / 2, from = ptr.getHeight() * 9 / 10, to = ptr.getHeight() / 10;
        // All events share one timestamp, so the drag has no duration.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int y = from; y >= to; y -= 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, to, 0));
        idle();
    }
}
