/*
 * Drives four screens opened from a channel list through Robolectric. Each test builds an activity
 * from an Intent and waits until its list or rows hold the expected data. It then checks what a
 * tap starts, or what result the screen returns. subColumn builds the two extras that both
 * sub-column screens read. waitForTitles compares the whole ordered title list from a
 * CustomRecycleViewAdapter, so an extra, missing or reordered item keeps the wait from being met.
 */
package com.melrario.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppTestSupport;
import com.melrario.news.adapter.CustomNewsMultipleItem;
import com.melrario.news.adapter.CustomRecycleViewAdapter;
import com.melrario.nyrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens a channel list opens: sub-column screens, the area choice and the video list.
 */
public class SubColumnScreensTest extends AppTestSupport {

    @Test
    public void subColumnDetailShowsItsNewsAndOpensThem() {
        // setup() takes the activity through create, start and resume before any view is looked
        // up, so the list exists but may still be empty.
        SubColumnDetailActivity activity = Robolectric.buildActivity(SubColumnDetailActivity.class, subColumn("7101", "长市")).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.sub_column_list);
        // The titles are compared as an ordered list, so the check also fixes their order:
        // position 1 is the second title.
        waitForTitles(list, "长市：老街夜市开张", "长市：公园步道贯通");
        // 1312 comes with show type 5, a sub-column row's code: it shows as a plain item
        assertEquals(CustomNewsMultipleItem.TEXT_IMG, ((CustomRecycleViewAdapter) list.getAdapter()).getItem(1).getItemType());
        assertEquals("长市", text(activity, R.id.title));
        // Position 1 is the item asserted just above; clicking its row view must start
        // NewsDetailActivity with content id 1312.
        list.findViewHolderForLayoutPosition(1).itemView.performClick();
        assertStarted(activity, NewsDetailActivity.class, "1312");
    }

    @Test
    public void subColumnWithChildrenShowsTheChosenChildsNews() {
        SubColumnActivity activity = Robolectric.buildActivity(SubColumnActivity.class, subColumn("15711", "视听栏目")).setup().get();
        final ViewGroup rows = (ViewGroup) activity.findViewById(R.id.sub_column_text_rows);
        // Rows are added only after the reply is applied, so child 0 is read only once at least
        // one row exists.
        waitFor(() -> rows.getChildCount() > 0);
        ViewGroup children = (ViewGroup) rows.getChildAt(0);
        assertEquals("纪实", ((TextView) children.getChildAt(1)).getText().toString());
        // Child 1 of the first row holds the label checked above, and child 0 is the view clicked;
        // the list below must then hold that child's two titles.
        children.getChildAt(0).performClick();
        waitForTitles((RecyclerView) activity.findViewById(R.id.sub_column_list), "访谈：湖县手艺人的坚守", "访谈：城市规划师谈老街");
    }

    @Test
    public void areaChoiceSavesThePickedAreaAndReturnsIt() {
        signIn(1001);
        // Here news_detail carries the mode string subscribe_choice rather than an id; in this
        // mode a pick finishes the screen with a result.
        Intent intent = new Intent().putExtra("news_detail", "subscribe_choice");
        AreaSubscribeActivity activity = Robolectric.buildActivity(AreaSubscribeActivity.class, intent).setup().get();
        final ListView areas = (ListView) activity.findViewById(R.id.area_list);
        waitFor(() -> areas.getAdapter().getCount() == 4);
        // Picks position 2 of the four areas, passing the same value as both position and id.
        areas.performItemClick(areas.getChildAt(2), 2, 2);
        waitFor(activity::isFinishing);
        // The pick is checked in two places: the area stored for user 1001, and the areaName in
        // the result Intent.
        assertEquals("1018002", server.initArea(1001));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("湖县", shadowOf(activity).getResultIntent().getStringExtra("areaName"));
    }

    @Test
    public void videoListStartsWithTheOpenedVideoAndOpensTheTappedOne() {
        // The opened video is passed whole as a ContentDigestVo rather than by id, and it must
        // come first in the list, ahead of the three recommended items.
        ContentDigestVo opened = new ContentDigestVo();
        opened.setContentId(1103);
        opened.setTitle("视频：云湖日出延时摄影");
        opened.setContentType(3);
        opened.setSpecialType(0);
        opened.setContentShowType(4);
        Intent intent = new Intent().putExtra("news_detail", opened);
        VideoRecommendListActivity activity = Robolectric.buildActivity(VideoRecommendListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.video_list);
        waitForTitles(list, "视频：云湖日出延时摄影", "直播：云湖马拉松", "短片：老街的早餐", "短片：湖上的渔歌");
        // The click goes to the image view inside the row, not to the row itself, and must open
        // the second entry's id 1511 in VideoNewsTXActivity.
        list.findViewHolderForLayoutPosition(1).itemView.findViewById(R.id.item_video_image).performClick();
        assertStarted(activity, VideoNewsTXActivity.class, "1511");
    }

    private static Intent subColumn(String id, String name) {
        return new Intent().putExtra("news_detail", id).putExtra("subcolumn_name", name);
    }

    private void waitForTitles(final RecyclerView list, String... titles) {
        final List<String> expected = Arrays.asList(titles);
        waitFor(() -> expected.equals(titles(list)));
    }

    /**
     * Casts every item's digest to ContentDigestVo. An empty adapter gives an empty list, which
     * never equals a non-empty expected list.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (CustomNewsMultipleItem item : ((CustomRecycleViewAdapter) list.getAdapter()).getData()) {
            titles.add(((ContentDigestVo) item.getDigestVo()).getTitle());
        }
        return titles;
    }
}
