/*
 * Exercises VideoPlayer on its own and inside VideoNewsTXActivity, VideoTopicNewsTXActivity and
 * ColumnVideoNewsActivity. Tests drive playback, pinning, rotation, network changes, retries and
 * the vote web page through clicks, key events and main-looper time. host() runs before every
 * test: it gives ActivityManager one running task and puts the network on Wi-Fi, so any test that
 * needs mobile data or no network switches it itself. Play state is read through the static
 * VideoPlayer.getPlayerStatu() and through the player held by AppContext, both shared across
 * screens. Several tests therefore end with onPlayerDestroy. The time-based checks assume the
 * 60-second video shown by the 01:00 duration.
 */
package com.melrario.news.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.melrario.news.AppContext;
import com.melrario.news.AppTestSupport;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.ObservableScrollViewByNews;
import com.melrario.news.widget.dialog.CommomDialog;
import com.melrario.news.widget.dialog.VoteDetailDialog;
import com.melrario.news.widget.dialog.VoteDialog;
import com.melrario.nyrm.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VideoPlayer and the three video news screens against the server stand-in, with the Tencent
 * player stand-in's events driven by the main looper.
 */
public class VideoScreensTest extends AppTestSupport {

    @Before
    public void host() {
        // Android reports the caller's own task; Robolectric's list starts empty
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 1;
        ActivityManager am = (ActivityManager) AppContext.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        // Wi-Fi is the default so that startPlay plays without asking; the tests that need the
        // mobile-data dialog switch to TYPE_MOBILE first.
        network(ConnectivityManager.TYPE_WIFI);
    }

    // ------------------------------------------------------------------ the three screens

    @Test
    public void videoNewsPlaysPinsGoesFullScreenAndBack() {
        // Content 1103 is also the item the detail-takeover and vote tests open, so their
        // expectations share its title and id.
        final VideoNewsTXActivity activity = open(VideoNewsTXActivity.class, "1103");
        waitForTitle(activity, "视频：云湖日出延时摄影");
        assertEquals("28.3M", text(activity, R.id.video_mediaSize));
        assertEquals("06:23", text(activity, R.id.video_duration));
        // The body is given to the WebView through loadDataWithBaseURL, so the check reads the
        // last loaded HTML data rather than a URL.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.content_webview)).getLastLoadDataWithBaseURL().data
                .contains("<p>视频：云湖日出延时摄影</p>"));

        // a tap on the cover starts a player on the item's media
        activity.findViewById(R.id.video_img).performClick();
        // Posted main-looper work has to run before the player is attached and playing.
        idle();
        ViewGroup small = (ViewGroup) activity.findViewById(R.id.video_player_tx);
        // The tap adds the player as the first child of the small container, hides the cover
        // layout and sets the static play state to true.
        assertSame(activity.mVideoPlayer, small.getChildAt(0));
        assertEquals(View.GONE, activity.findViewById(R.id.img_layout).getVisibility());
        assertTrue(VideoPlayer.getPlayerStatu());

        // scrolled past the title, the video block stays pinned
        int title = activity.findViewById(R.id.video_title_layout).getMeasuredHeight();
        // The title height must be measured, or the scroll offsets below would never pass the
        // title.
        assertTrue(title > 0);
        ObservableScrollViewByNews.Callbacks scroll = activity.scrollListener;
        // Worked case: scrolled to title + 150, the block is translated down by 150 so it stays in
        // view; at title / 2 it has not reached the pin point and stays at 0.
        scroll.onScrollchanged(title + 150);
        assertEquals(150f, activity.findViewById(R.id.video_player_letv).getTranslationY(), 0.1f);
        scroll.onScrollchanged(title / 2);
        assertEquals(0f, activity.findViewById(R.id.video_player_letv).getTranslationY(), 0.1f);

        // rotation: full screen (landscape, video type 1), back leaves full screen first, then the screen
        activity.mVideoPlayer.findViewById(R.id.btnOrientation).performClick();
        ViewGroup full = (ViewGroup) activity.findViewById(R.id.video_player_tx_full);
        assertSame(activity.mVideoPlayer, full.getChildAt(0));
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The first back only leaves full screen: the player returns to the small container, the
        // full container empties, portrait is requested and the activity keeps running.
        back(activity);
        assertSame(activity.mVideoPlayer, small.getChildAt(0));
        assertEquals(0, full.getChildCount());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        // With full screen already left, the second back closes the screen.
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void topicVideoShowsItsTopicBarThatOpensTheTopic() {
        final VideoTopicNewsTXActivity activity = open(VideoTopicNewsTXActivity.class, "1203");
        waitForTitle(activity, "视频：春耕田间的新农具");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topic_link_layout).getVisibility());
        assertTrue(text(activity, R.id.topic_link_title).length() > 0);
        activity.findViewById(R.id.topic_link_layout).performClick();
        // Clicking the topic bar must start TopicDetailActivity with topic id 501.
        assertStarted(activity, TopicDetailActivity.class, "501");
    }

    @Test
    public void retryAfterAFailedLoadFillsTheVideoAndPlays() {
        // Both screens fail their first load at the same time, so each must show its own error
        // view before the retry.
        serverUnreachable();
        VideoNewsTXActivity video = open(VideoNewsTXActivity.class, "1103");
        VideoTopicNewsTXActivity topic = open(VideoTopicNewsTXActivity.class, "1203");
        waitFor(() -> video.findViewById(R.id.default_background_error).isShown()
                && topic.findViewById(R.id.default_background_error).isShown());
        serverReachable();
        // A click on the error view retries the load; with the server reachable again, both pages
        // fill, and the video page can still play afterwards.
        video.findViewById(R.id.default_background_error).performClick();
        topic.findViewById(R.id.default_background_error).performClick();
        waitForTitle(video, "视频：云湖日出延时摄影");
        waitForTitle(topic, "视频：春耕田间的新农具");
        assertEquals("06:23", text(video, R.id.video_duration));
        assertEquals(View.VISIBLE, topic.findViewById(R.id.topic_link_layout).getVisibility());
        video.findViewById(R.id.video_img).performClick();
        idle();
        assertTrue(VideoPlayer.getPlayerStatu());
    }

    /** A topic video found by search and closed while playing: the main screen's list has no row for its player. */
    @Test
    public void topicVideoClosedWhilePlayingIsReleasedOnReturnToTheMainScreen() {
        // The first-start flag is stored as false before MainActivity is built.
        SPUtils.put(AppContext.getInstance(), MainActivity.FIRST_START_KEY, false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Main is paused before the video screen opens, as happens when the user leaves it for
        // another screen.
        main.pause();
        ActivityController<VideoTopicNewsTXActivity> video = Robolectric.buildActivity(VideoTopicNewsTXActivity.class,
                new Intent(AppContext.getInstance(), VideoTopicNewsTXActivity.class).putExtra("news_detail", "1203")).setup();
        waitForTitle(video.get(), "视频：春耕田间的新农具");
        video.get().findViewById(R.id.video_img).performClick();
        idle();
        // Back and destroy happen while the video is still playing, so AppContext still holds the
        // player until MainActivity resumes.
        back(video.get());
        video.pause().stop().destroy();
        assertNotNull(AppContext.getInstance().getPlayer());

        // On resume MainActivity has no list row for the held player, so it clears AppContext's
        // player and the play state becomes false.
        main.resume();
        assertNull(AppContext.getInstance().getPlayer());
        assertFalse(VideoPlayer.getPlayerStatu());
    }

    @Test
    public void columnVideoKeepsOnePlayerAndShowsTheCoverAtTheEnd() {
        final ColumnVideoNewsActivity activity = open(ColumnVideoNewsActivity.class, "1601");
        waitForTitle(activity, "访谈：湖县手艺人的坚守");
        assertEquals("6.1M", text(activity, R.id.video_mediaSize));
        assertEquals("09:41", text(activity, R.id.video_duration));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_vr).getVisibility());

        ViewGroup small = (ViewGroup) activity.findViewById(R.id.video_player_tx);
        activity.findViewById(R.id.video_img).performClick();
        idle();
        VideoPlayer first = activity.mVideoPlayer;
        // leaving for a sub-page pauses and shows the cover; the next tap resumes the same player only
        activity.setVideoStop();
        assertFalse(VideoPlayer.getPlayerStatu());
        activity.findViewById(R.id.video_img).performClick();
        idle();
        assertSame(first, activity.mVideoPlayer);
        // A single child shows that the resume reused the first player instead of adding a second
        // one.
        assertEquals(1, small.getChildCount());
        assertTrue(VideoPlayer.getPlayerStatu());

        // the end of the video brings the cover back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // At the end the activity drops its player reference and shows the cover again.
        assertNull(activity.mVideoPlayer);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_layout).getVisibility());
    }

    // ------------------------------------------------------------------ VideoPlayer

    @Test
    public void playerControlsPlayPauseAndSeek() {
        // A plain Activity hosts the player, so these tests exercise VideoPlayer without any news
        // screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer player = player(host, "https://media.news.example/v/1103.mp4");
        player.startPlay();
        idle();
        View controls = player.findViewById(R.id.play_progress);
        // The controls start hidden once play begins; the duration reads 01:00 for the 60-second
        // video.
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals("01:00", text(player, R.id.duration));

        // a tap shows the controls; they hide by themselves after about four seconds
        player.findViewById(R.id.root).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        // No looper time is forced here; the wait lasts until the hide posted by the tap runs.
        waitFor(() -> controls.getVisibility() == View.GONE);

        // play button: pause, then resume
        player.findViewById(R.id.video_play_start).performClick();
        // After a pause the static play state is false while getPlayingStatu stays true; this is
        // what makes the next tap resume instead of restart.
        assertFalse(VideoPlayer.getPlayerStatu());
        assertTrue(player.getPlayingStatu());
        player.findViewById(R.id.video_play_start).performClick();
        idle();
        assertTrue(VideoPlayer.getPlayerStatu());

        // the seek bar seeks; position shows as mm:ss
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The progress is set between start and stop tracking so the listener treats it as a user
        // seek; the position text must then begin with 00:3.
        seek.onStartTrackingTouch(seekBar);
        seekBar.setProgress(30);
        seek.onStopTrackingTouch(seekBar);
        // The position text is read only after both a real-time sleep and one second of looper
        // time have passed.
        sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(player, R.id.play_start_time).startsWith("00:3"));
        // Destroying the player also unregisters its connectivity receiver, as
        // losingWifiPausesAndAsks checks.
        player.onPlayerDestroy();
    }

    @Test
    public void mobileDataAsksAndContinueLeavesThePlayButtonPausing() {
        network(ConnectivityManager.TYPE_MOBILE);
        // A false state means mobile playback has not been allowed yet, so startPlay must ask
        // first.
        AppContext.getInstance().setState(false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Listener listener = new Listener();
        VideoPlayer player = player(host, "https://media.news.example/v/1103.mp4");
        player.setPlayerListener(listener);

        // "stop": the dialog closes itself and the player reports it did not play
        player.startPlay();
        // On mobile data startPlay shows a CommomDialog instead of playing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommomDialog && dialog.isShowing());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel reports onPlayerFinished(false) to the Listener set above and leaves the
        // allowance false.
        assertEquals(Boolean.FALSE, listener.finished);
        assertFalse(AppContext.getInstance().getState());

        // "continue": plays, and the next play-button tap pauses instead of starting over
        player.startPlay();
        // Continue sets the allowance to true and starts play; the play-button tap that follows
        // only pauses.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        idle();
        assertTrue(AppContext.getInstance().getState());
        assertTrue(VideoPlayer.getPlayerStatu());
        assertTrue(player.isVideoPlay());
        player.findViewById(R.id.video_play_start).performClick();
        assertFalse(VideoPlayer.getPlayerStatu());
        assertTrue(player.getPlayingStatu());
        player.onPlayerDestroy();
    }

    @Test
    public void losingWifiPausesAndAsks() {
        AppContext.getInstance().setState(false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer player = player(host, "https://media.news.example/v/1103.mp4");
        player.startPlay();
        idle();
        assertTrue(VideoPlayer.getPlayerStatu());
        // Thirty seconds of playback pass on Wi-Fi before the network changes, which gives the
        // 00:30 resume point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        network(ConnectivityManager.TYPE_MOBILE);
        // The switch to mobile is announced with a connectivity broadcast; the player's receiver
        // answers it with a pause and a dialog.
        host.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(VideoPlayer.getPlayerStatu());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // "continue" resumes at 00:30, so the 60 s video ends 30 s later
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        idle();
        assertTrue(VideoPlayer.getPlayerStatu());
        // 31 seconds rather than 30, so that the end of the video falls inside the advanced time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(VideoPlayer.getPlayerStatu());

        // destroyed, the player's receiver is gone
        player.onPlayerDestroy();
        // No receiver still registered for the connectivity action may be a
        // VideoConnectionChangeReceiver.
        for (BroadcastReceiver r : shadowOf(AppContext.getInstance())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            assertFalse(r instanceof VideoPlayer.VideoConnectionChangeReceiver);
        }
    }

    @Test
    public void noNetworkOrUnplayableUrlToasts() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The ftp .avi URL is refused with the lost-video toast, whose text includes the app name
        // from resources.
        player(host, "ftp://media.news.example/v/1103.avi").startPlay();
        assertEquals("视频好像走丢了，" + host.getString(R.string.app_name) + "正在努力寻找中…",
                ShadowToast.getTextOfLatestToast());
        // With network(-1) even a valid https URL gets the no-network toast.
        network(-1);
        player(host, "https://media.news.example/v/1103.mp4").startPlay();
        assertEquals("网络连接不可用，请先设置好您的网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailTakesOverAParkedPlayer() {
        // A player started in another activity and stored in AppContext plays the part of one
        // parked in a list row.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer parked = player(list, "https://media.news.example/v/1103.mp4");
        RelativeLayout row = new RelativeLayout(list);
        list.setContentView(row);
        row.addView(parked);
        parked.startPlay();
        idle();
        AppContext.getInstance().setPlayer(parked);

        VideoNewsTXActivity activity = open(VideoNewsTXActivity.class, "1103");
        // The detail screen reuses that player: it is the same object, now parented by the small
        // container, with the cover hidden and play still on.
        assertSame(parked, activity.mVideoPlayer);
        assertSame(activity.findViewById(R.id.video_player_tx), parked.getParent());
        assertEquals(View.GONE, activity.findViewById(R.id.img_layout).getVisibility());
        assertTrue(VideoPlayer.getPlayerStatu());
        parked.onPlayerDestroy();
    }

    // ------------------------------------------------------------------ vote page

    @Test
    public void votePageGetsItsParametersAndItsBridgeOpensTheDialogs() {
        // User 7 is signed in, so the vote URL below must end with that user's token, tok7.
        signIn(7);

        final VideoNewsTXActivity activity = open(VideoNewsTXActivity.class, "1103");
        waitForTitle(activity, "视频：云湖日出延时摄影");
        WebView vote = (WebView) activity.findViewById(R.id.vote_webview);
        assertEquals(View.VISIBLE, vote.getVisibility());
        String url = shadowOf(vote).getLastLoadedUrl();
        // The URL starts with the content id, ostype and userid, and ends with pptoken; appversion
        // and uuid only need to appear somewhere in it.
        assertTrue(url, url.startsWith("https://moment.news.example/vote/1103.html?ostype=android&userid="));
        assertTrue(url, url.contains("&appversion=") && url.contains("&uuid="));
        assertTrue(url, url.endsWith("&pptoken=tok7"));

        // Each message names a bridge method and a JSON body. VoteResultInfo opens a VoteDialog
        // showing resultDesc, and VoteUrlDetail opens a VoteDetailDialog whose web view loads the
        // given url.
        postToBridge(vote, "VoteResultInfo", "{\"imageName\":\"\",\"resultDesc\":\"投票成功\"}");
        idle();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof VoteDialog && result.isShowing());
        assertEquals("投票成功", text(result.getWindow().getDecorView(), R.id.vote_result_desc));
        postToBridge(vote, "VoteUrlDetail", "{\"url\":\"https://moment.news.example/vote/detail.html\"}");
        idle();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof VoteDetailDialog && detail.isShowing());
        assertEquals("https://moment.news.example/vote/detail.html",
                shadowOf((WebView) detail.findViewById(R.id.vote_detail_web)).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ helpers

    static class Listener implements VideoPlayer.OnPlayerListener {
        /**
         * Stays null until onPlayerFinished is called, so a test can tell "never reported" apart
         * from false.
         */
        Boolean finished;

        public void onPlayerStart(boolean start) {
        }

        public void onPlayerFinished(boolean f) {
            finished = f;
        }

        public void onPlayerRenderRotation(int rota) {
        }

        public void onEndVideo() {
        }
    }

    /**
     * Every player gets a fresh Listener and only the URL filled in; the other three media
     * arguments are null and the last is 1.
     */
    private static VideoPlayer player(Activity host, String url) {
        VideoPlayer player = new VideoPlayer(host);
        player.setPlayerListener(new Listener());
        player.setVideoUrl(null, null, null, url, 1);
        return player;
    }

    /**
     * Sends both the down and the up event so that a back handler acting on either one sees the
     * key.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The title view being filled is the sign that the content reply has been applied.
     */
    private void waitForTitle(Activity activity, String title) {
        waitFor(() -> title.equals(text(activity, R.id.news_title)));
    }
}
