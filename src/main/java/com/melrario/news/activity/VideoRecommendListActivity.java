/*
 * Builds a video-only list: first the video that was opened, then videos from each video
 * sub-channel in turn. One channel request yields the ids of sub-channels of type 5 or 6, which
 * are queued in mPendingChannels. loadNextChannel then requests one channel at a time, and every
 * reply, successful or not, starts the next, until the queue is empty and the content view is
 * shown. mShownIds stops any video from being listed twice across the opened one and all channels.
 */
package com.melrario.news.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.adapter.CustomNewsMultipleItem;
import com.melrario.news.adapter.CustomRecycleViewAdapter;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryIndividuationRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryVideoChannelRequest;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 视频推荐列表: 收到 "news_detail"(ContentDigestVo, 列表里点的视频), 先列出它, 再列出视频频道
 * (MainTab 的 15703)下各视频子频道(频道类型 5、6)的视频; 点一条打开它的详情页。
 * 子频道来自 MelrarioCloudQueryVideoChannelRequest(4104), 每个子频道的视频来自
 * MelrarioCloudQueryIndividuationRequest(4100), 一个接一个地请求。
 */
public class VideoRecommendListActivity extends BaseCtrlActivity {
    /** 视频频道(MainTab TAB2) */
    private static final int VIDEO_CHANNEL_ID = 15703;

    private CustomRecycleViewAdapter mAdapter;
    /**
     * Sub-channel ids still to request, polled from the front so channels load in server order.
     */
    private final LinkedList<Integer> mPendingChannels = new LinkedList<>();
    /**
     * Content ids already listed; HashSet.add returning false is what filters repeats, and a null
     * id is accepted once.
     */
    private final Set<Integer> mShownIds = new HashSet<>();
    private boolean isNight;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            if (msg.what == 4104) {
                MelrarioCloudQueryVideoChannelRequest req = (MelrarioCloudQueryVideoChannelRequest) msg.obj;
                // A failed or empty channel list still reaches loadNextChannel, which finds the
                // queue empty and shows the content.
                if (req.isOperationSuccess() && req.getResult() != null) {
                    for (ChannelInfoVo channel : req.getResult()) {
                        Integer type = channel.getChannelType();
                        // type is unboxed only after the null check, so channels with no type are
                        // skipped.
                        if (type != null && (type == 5 || type == 6)) {
                            mPendingChannels.add(channel.getChannelId());
                        }
                    }
                }
                loadNextChannel();
            } else if (msg.what == 4100) {
                MelrarioCloudQueryIndividuationRequest req = (MelrarioCloudQueryIndividuationRequest) msg.obj;
                if (req.isOperationSuccess() && req.getDigestList() != null) {
                    addVideos(req.getDigestList());
                }
                // Each reply, whatever its outcome, starts the next request, so one failing
                // channel does not stop the chain.
                loadNextChannel();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recommend_list);
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        initListTitleBar(getString(R.string.list_video_recommend_title));
        mAdapter = initNewsList(R.id.video_list);

        // The opened video goes through addVideos first, so it is listed at the top and its id is
        // recorded, and later copies from channels are skipped. If it is not contentType 3, it is
        // dropped.
        ContentDigestVo opened = (ContentDigestVo) getIntent().getSerializableExtra("news_detail");
        if (opened != null) {
            List<ContentDigestVo> first = new ArrayList<>();
            first.add(opened);
            addVideos(first);
        }
        // Must run after initNewsList because it writes mAdapter.isNight.
        updateDayAndNight();
        MelrarioCloudQueryVideoChannelRequest req = new MelrarioCloudQueryVideoChannelRequest(VIDEO_CHANNEL_ID);
        req.setHandler(mHandler);
        new Thread(req).start();
    }

    private void loadNextChannel() {
        // poll returns null on an empty queue, which ends the chain.
        Integer channelId = mPendingChannels.poll();
        if (channelId == null) {
            // The loading state switches to content only here: after the last queued channel
            // replies, or at once when none were queued.
            showContent(BackGroundType.CONTENT);
            return;
        }
        MelrarioCloudQueryIndividuationRequest req = new MelrarioCloudQueryIndividuationRequest(channelId, null, 20);
        req.setHandler(mHandler);
        new Thread(req).start();
    }

    /**
     * 只加视频(contentType 3), 已列出的不再加
     */
    private void addVideos(List<ContentDigestVo> digests) {
        List<CustomNewsMultipleItem> items = new ArrayList<>();
        for (ContentDigestVo vo : digests) {
            // The order of the checks matters: an id is recorded only for a video, so a non-video
            // with the same id cannot block a later video. Example: ids 7 (type 3), 7 (type 3) and
            // 8 (type 1) add one item, for id 7.
            if (vo.getContentType() != null && vo.getContentType() == 3 && mShownIds.add(vo.getContentId())) {
                items.add(new CustomNewsMultipleItem(vo));
            }
        }
        // addData appends, so channels add up in the order they were requested.
        mAdapter.addData(items);
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        findViewById(R.id.video_list_root).setBackgroundResource(isNight ? R.color.news_digest_background_color_night : R.color.news_digest_background_color);
        mAdapter.isNight = isNight;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds rows on return so title colours reflect read state that changed elsewhere.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
