package com.melrario.news.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.melrario.stub.server.NewsServer;

import com.melrario.news.AppContext;
import com.melrario.news.activity.VideoPlayer;
import com.melrario.news.adapter.CustomNewsMultipleItem;
import com.melrario.news.bean.NewsChannel;
import com.melrario.nyrm.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inline player of CustomFragment's video row, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ListVideoPlayerTest {

    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(0);
        System.setProperty("melrario.api.url", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void videoRowPlaysInTheListAndRotatesToFullScreenAndBack() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsChannel channel = new NewsChannel("174", 100, "推荐", 0, 1, "1018");
        channel.setDisplayType(1);
        CustomFragment list = new CustomFragment();
        Bundle args = new Bundle();
        args.putSerializable("arguments", channel);
        list.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list, "list").commitNow();
        long end = System.currentTimeMillis() + 10000;
        while (list.newsRecycleViewAdapter.getData().size() < 2) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
        idle();

        // the video row (data 1, after the slider header) plays in its own container
        assertEquals(CustomNewsMultipleItem.TEXT_VIDEOPLAY, list.newsRecycleViewAdapter.getData().get(1).getItemType());
        int position = 1 + list.newsRecycleViewAdapter.getHeaderLayoutCount();
        list.newsRecyclerView.scrollToPosition(position);
        idle();
        View row = list.newsRecyclerView.findViewHolderForLayoutPosition(position).itemView;
        row.findViewById(R.id.item_video_play).performClick();
        idle();
        assertNotNull(list.mVideoPlayer);
        assertSame(row.findViewById(R.id.video_player_tx), list.mVideoPlayer.getParent());
        assertEquals(position, list.mVideoPosition);
        assertTrue(VideoPlayer.getPlayerStatu());

        // rotation takes it full screen and back into the row
        list.mVideoPlayer.findViewById(R.id.btnOrientation).performClick();
        assertSame(list.getView().findViewById(R.id.video_player_tx_full), list.mVideoPlayer.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        list.mVideoPlayer.findViewById(R.id.btnOrientation).performClick();
        assertSame(row.findViewById(R.id.video_player_tx), list.mVideoPlayer.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        list.stopPlayVideo();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
