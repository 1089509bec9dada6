package com.melrario.news.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;

import com.melrario.news.AppContext;
import com.melrario.news.AppTestSupport;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetAllUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserCollectionRequest;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.dialog.DeleteItemDialog;
import com.melrario.nyrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * News detail screens, routing and favourites against the server stand-in.
 */
public class NewsDetailScreensTest extends AppTestSupport {

    /**
     * Each case pairs specialType and contentType (plus topicFlag when specialType is 2) with the
     * screen it must open. For example, digest(1201, 2, 1, 0, null) must open
     * TopicNewsDetailActivity with extra "1201", while topicFlag 1 opens TopicDetailActivity keyed
     * by topicId instead of contentId.
     */
    @Test
    public void intentSelectorOpensTheScreenOfEachKind() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertOpens(from, digest(1001, 0, 1, null, null), NewsDetailActivity.class, "1001");
        assertOpens(from, digest(1012, 0, 2, null, null), ImageNewsActivity.class, "1012");
        assertOpens(from, digest(1103, 0, 3, null, null), VideoNewsTXActivity.class, "1103");
        assertOpens(from, digest(1621, 1, 1, null, null), ColumnNewsDetailActivity.class, "1621");
        assertOpens(from, digest(1601, 1, 3, null, null), ColumnVideoNewsActivity.class, "1601");
        assertOpens(from, digest(1201, 2, 1, 0, null), TopicNewsDetailActivity.class, "1201");
        assertOpens(from, digest(1203, 2, 3, 0, null), VideoTopicNewsTXActivity.class, "1203");
        ContentDigestVo topic = digest(1105, 2, 1, 1, null);
        topic.setTopicId(501);
        assertOpens(from, topic, TopicDetailActivity.class, "501");

        // contentType 4 with an H5 link puts the whole digest, not an id string, under
        // news_detail, so the link is compared after casting the extra back.
        ContentDigestVo h5 = digest(1024, 0, 4, null, "https://h5.news.example/content/1024.html");
        IntentSelector.openActivity(from, h5, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
        Intent intent = assertStarted(from, CommonNewsDetailActivity.class);
        assertEquals(h5.getH5Link(), ((ContentDigestVo) intent.getSerializableExtra("news_detail")).getH5Link());

        // A recommended item with specialType 0, a content id and a link goes to the
        // recommend-specific H5 screen.
        RecommendNewsDetailVo recommend = new RecommendNewsDetailVo();
        recommend.setSpecialType(0);
        recommend.setContentId(1107);
        recommend.setH5Link("https://h5.news.example/content/1107.html");
        IntentSelector.recommendOpenActivity(from, recommend, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
        assertStarted(from, CommonNewsDetailActivityByRecommendNewsInto.class);

        // no content id and no H5 link: nothing opens, by either of the other two ways in
        recommend.setContentId(null);
        recommend.setH5Link(null);
        IntentSelector.recommendOpenActivity(from, recommend, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
        ContentDigestVo noId = digest(1201, 2, 1, 0, null);
        noId.setContentId(null);
        // next() pops the started intents, and assertStarted has already consumed every earlier
        // one, so the null below covers both of these calls.
        IntentSelector.openActivity(from, noId, IntentSelector.JUMP_TRANSLATEE_TOLEFT, 1);
        assertNull(next(from));
    }

    @Test
    public void newsDetailShowsItsItemAndOpensRecommendedOnes() {
        // Stored before open(), because the screen is built and set up inside open; the comment
        // page asserted below is expected at an https address.
        SPUtils.put(AppContext.getInstance(), "my_comment_https", true);
        final NewsDetailActivity activity = open(NewsDetailActivity.class, "1001");
        final TextView title = (TextView) activity.findViewById(R.id.news_title);
        // The title is filled when the detail reply is handled on the main looper, so waitFor
        // keeps idling until text appears.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("云湖市召开春耕生产调度会", title.getText().toString());
        assertEquals("云湖日报", text(activity, R.id.news_source));
        assertEquals("评论(0)", text(activity, R.id.comment_count));
        // GONE here, as in the retry test, marks the state overlay as cleared after a successful
        // load.
        assertEquals(View.GONE, activity.findViewById(R.id.background_state_layout).getVisibility());

        // the body is in the content WebView; once it has loaded, the recommended items show
        WebView content = (WebView) activity.findViewById(R.id.content_webview);
        // Robolectric records loadDataWithBaseURL calls, so the article body HTML can be checked
        // without rendering anything.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<p>云湖市召开春耕生产调度会</p>"));
        // Robolectric does not run page loads to completion, so onPageFinished is invoked by hand
        // to trigger what follows the load.
        shadowOf(content).getWebViewClient().onPageFinished(content, "about:blank");
        LinearLayout recommend = (LinearLayout) activity.findViewById(R.id.recommend_layout);
        assertTrue(recommend.getChildCount() > 0);
        // A recommended row opens another NewsDetailActivity; its extra is not checked here.
        recommend.getChildAt(0).performClick();
        assertStarted(activity, NewsDetailActivity.class);

        // the comment page's bridge reaches the screen: reply label and opening a content
        WebView comments = (WebView) activity.findViewById(R.id.comment_webview);
        assertTrue(shadowOf(comments).getLastLoadedUrl().startsWith("https://moment.news.example/comment/"));
        // CallReply sets the reply label from replyUserName. CallContent routes contentType 2 with
        // specialType 0 to ImageNewsActivity, the same mapping as digest(1012, 0, 2, ...) in the
        // routing test.
        postToBridge(comments, "CallReply", "{\"contentId\":\"1001\",\"replyCommentId\":\"7\",\"replyUserId\":\"5\",\"replyUserName\":\"小湖\"}");
        postToBridge(comments, "CallContent", "{\"contentId\":\"1012\",\"contentType\":\"2\",\"specialType\":\"0\"}");
        // Lets any work the bridge calls posted to the main looper run before the label and the
        // next intent are checked.
        idle();
        assertEquals("回复 小湖:", text(activity, R.id.reply_text));
        assertStarted(activity, ImageNewsActivity.class, "1012");
    }

    @Test
    public void failedLoadShowsErrorAndTapLoadsAgain() {
        // The app is pointed at a port with no listener before open, so the first detail request
        // fails.
        serverUnreachable();
        NewsDetailActivity activity = open(NewsDetailActivity.class, "1002");
        View error = activity.findViewById(R.id.default_background_error);
        // The error view becoming visible is the failure state; waitFor idles until the request
        // thread's failure has been handled.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        serverReachable();
        error.performClick();
        final View state = activity.findViewById(R.id.background_state_layout);
        waitFor(() -> state.getVisibility() == View.GONE);
        assertEquals("湖区夏汛防御预案发布", text(activity, R.id.news_title));
    }

    @Test
    public void columnAndTopicNewsShowTheirOwnParts() {
        final ColumnNewsDetailActivity column = open(ColumnNewsDetailActivity.class, "1621");
        // The column screen reuses the news_title id, and column_subscribe_name shows the same
        // source name the plain detail screen shows.
        waitFor(() -> text(column, R.id.news_title).length() > 0);
        assertEquals("现场：访谈录制幕后", text(column, R.id.news_title));
        assertEquals("云湖日报", text(column, R.id.column_subscribe_name));

        final TopicNewsDetailActivity topicNews = open(TopicNewsDetailActivity.class, "1201");
        final View topicBar = topicNews.findViewById(R.id.topic_link_layout);
        // Waiting on the bar's visibility is waiting for the load that reveals it.
        waitFor(() -> topicBar.getVisibility() == View.VISIBLE);
        assertEquals("春耕时节", text(topicNews, R.id.topic_link_title));
        topicBar.performClick();
        // The bar opens the item's topic by its id, 501, the same topicId the routing test sets.
        Intent next = assertStarted(topicNews, TopicDetailActivity.class, "501");

        // the topic page: its name and its news; a tap opens the news
        final TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, next).setup().get();
        final ListView list = (ListView) topic.findViewById(R.id.topic_news_list);
        // The first news item is read at position 1, so the wait needs more than one row.
        waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals("春耕时节", text(topic, R.id.topic_name));
        ContentDigestVo first = (ContentDigestVo) list.getAdapter().getItem(1);
        assertEquals(Integer.valueOf(501), first.getTopicId());
        // Fires the list's item listener as a tap on row 1 would; the next intent must carry that
        // item's content id as a string.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(first.getContentId().toString(), next(topic).getStringExtra("news_detail"));
    }

    @Test
    public void commonNewsDetailLoadsTheItemsH5Page() {
        ContentDigestVo h5 = digest(1024, 0, 4, null, "https://h5.news.example/content/1024.html");
        // These H5 screens take the whole item as a Serializable news_detail extra, so
        // detailIntent is used instead of open(), whose extra is an id string.
        Activity page = Robolectric.buildActivity(CommonNewsDetailActivity.class, detailIntent(CommonNewsDetailActivity.class, h5)).setup().get();
        assertEquals(h5.getH5Link(), shadowOf((WebView) page.findViewById(R.id.common_webview)).getLastLoadedUrl());

        RecommendNewsDetailVo recommend = new RecommendNewsDetailVo();
        recommend.setContentId(1107);
        recommend.setH5Link("https://h5.news.example/content/1107.html");
        page = Robolectric.buildActivity(CommonNewsDetailActivityByRecommendNewsInto.class,
                detailIntent(CommonNewsDetailActivityByRecommendNewsInto.class, recommend)).setup().get();
        WebView web = (WebView) page.findViewById(R.id.common_webview);
        assertEquals(recommend.getH5Link(), shadowOf(web).getLastLoadedUrl());
        // The overlay is checked only after onPageFinished has been invoked by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, recommend.getH5Link());
        assertEquals(View.GONE, page.findViewById(R.id.background_state_layout).getVisibility());
    }

    @Test
    public void titleBarSharesCollectsAndPraises() {
        // signIn stores user 9101 with its token, so the collect and praise taps act as that user.
        signIn(9101);
        final NewsDetailActivity activity = open(NewsDetailActivity.class, "1003");
        waitFor(() -> text(activity, R.id.news_title).length() > 0);
        activity.findViewById(R.id.favorite_layout).performClick();
        activity.findViewById(R.id.praise_layout).performClick();
        // Both taps start requests off the main thread; waitFor idles until both replies have
        // marked their views selected.
        waitFor(() -> activity.findViewById(R.id.favorite).isSelected() && activity.findViewById(R.id.praise_img).isSelected());
        assertEquals("已赞", text(activity, R.id.praise_text));
        // collections() asks the server itself, confirming the favourite was stored and not only
        // shown as selected.
        assertEquals(1, collections().size());

        // The share button reveals share_layout at once, and picking a target then starts a
        // chooser intent.
        activity.findViewById(R.id.share).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_layout).getVisibility());
        activity.findViewById(R.id.share_qq).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(activity).getAction());
        waitFor(() -> server.shareLogs().stream().anyMatch(
                log -> log.getIntValue("contentId") == 1003 && "SHARE_QQ".equals(log.getString("shareMode"))));
    }

    @Test
    public void favouritesListOpensAndRemovesItems() {
        signIn(9102);
        for (int id : new int[]{1001, 1024}) {
            // run() is called directly on the test thread, so both favourites are stored before
            // the screen loads, with 1024 stored last.
            new MelrarioCloudInsertUserCollectionRequest(id).run();
        }
        final NewsCollectActivity activity = Robolectric.buildActivity(NewsCollectActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The list loads asynchronously; two rows means both seeded favourites have arrived.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // newest first: the H5 item opens its page
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        assertStarted(activity, CommonNewsDetailActivity.class);

        // long press asks, "删除" removes it here and on the server
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // ShadowDialog tracks the last dialog shown, which here is the confirmation from the long
        // press.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeleteItemDialog && dialog.isShowing());
        dialog.findViewById(R.id.delete_ok).performClick();
        // The row count drops once the removal is handled; the server is then asked separately to
        // confirm that only 1001 remains.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Integer.valueOf(1001), collections().get(0).getContentId());
        assertEquals(1, collections().size());
    }

    // ------------------------------------------------------------------ helpers

    private static List<cn.melrario.redcloud.common.model.app.UserCollectionVo> collections() {
        // Runs the request synchronously with no handler and returns its result, skipping the
        // message path that AppTestSupport.run checks.
        MelrarioCloudGetAllUserCollectionRequest request = new MelrarioCloudGetAllUserCollectionRequest();
        request.run();
        return request.getResult();
    }

    /**
     * Builds an item holding only the fields the routing reads: id, specialType, contentType,
     * topicFlag (null where unused) and H5 link.
     */
    private static ContentDigestVo digest(int id, int specialType, int contentType, Integer topicFlag, String h5) {
        ContentDigestVo vo = new ContentDigestVo();
        vo.setContentId(id);
        vo.setSpecialType(specialType);
        vo.setContentType(contentType);
        vo.setTopicFlag(topicFlag);
        vo.setH5Link(h5);
        return vo;
    }

    /**
     * Routes the item with the left-slide jump mode, then checks the next started screen and its
     * news_detail extra.
     */
    private static void assertOpens(Activity from, ContentDigestVo vo, Class<?> screen, String extra) {
        IntentSelector.openActivity(from, vo, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
        assertStarted(from, screen, extra);
    }

    /**
     * Puts the item itself, not its id, under news_detail.
     */
    private static Intent detailIntent(Class<?> screen, Serializable news) {
        return new Intent(AppContext.getInstance(), screen).putExtra("news_detail", news);
    }
}
