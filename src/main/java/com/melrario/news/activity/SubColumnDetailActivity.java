/*
 * Shows the news of one sub-column, loaded by a cloud request on a background thread that posts
 * back to mHandler. onCreate reads the id and name from the intent, builds the list, then calls
 * loadData, which shows the loading state. The handler then either fills the list through
 * showSubColumn or switches to the error view, and a click on that view calls loadData again.
 * showSubColumn and showNews are protected so a subclass can build more views from the same
 * response and swap the list contents.
 */
package com.melrario.news.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.melrario.redcloud.common.model.app.ChannelMapInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.adapter.CustomRecycleViewAdapter;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryListByPidRequest;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NewsDataUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 子栏目详情(展示样式 3 或未设): 标题为子栏目名称, 下面是该子栏目的新闻列表。
 * 收到 "news_detail"(子栏目 id 字符串) 和 "subcolumn_name"; 数据来自 MelrarioCloudQueryListByPidRequest(4099)。
 */
public class SubColumnDetailActivity extends BaseCtrlActivity {
    private static final String TAG = "SubColumnDetailActivity";

    /**
     * Parsed in onCreate from a string extra; a missing or non-numeric extra makes Integer.valueOf
     * throw.
     */
    protected int mSubColumnId;
    protected String mSubColumnName;
    protected CustomRecycleViewAdapter mAdapter;
    /**
     * Read once in onCreate from the saved preference and copied to the adapter by
     * updateDayAndNight.
     */
    protected boolean isNight;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ignores other message codes and any result that arrives after the activity finishes.
            if (isFinishing() || msg.what != 4099) {
                return;
            }
            MelrarioCloudQueryListByPidRequest req = (MelrarioCloudQueryListByPidRequest) msg.obj;
            if (req.isOperationSuccess()) {
                // The list is filled before the content view is shown.
                showSubColumn(req);
                showContent(BackGroundType.CONTENT);
            } else {
                L.i(TAG, "加载子栏目失败，channelId：" + mSubColumnId);
                showContent(BackGroundType.DEFAULT_ERROR);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_column);
        mSubColumnId = Integer.valueOf(getIntent().getStringExtra("news_detail"));
        mSubColumnName = getIntent().getStringExtra("subcolumn_name");
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        initListTitleBar(mSubColumnName);
        mAdapter = initNewsList(R.id.sub_column_list);
        // The error background acts as a retry button that reloads the same column.
        findViewById(R.id.default_background_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // Must run after initNewsList, because updateDayAndNight writes mAdapter.isNight.
        updateDayAndNight();
        loadData();
    }

    protected void loadData() {
        // Shows the loading background until the handler replaces it with content or the error
        // view.
        showContent(BackGroundType.DEFAULT);
        MelrarioCloudQueryListByPidRequest req = new MelrarioCloudQueryListByPidRequest(mSubColumnId, "new");
        req.setHandler(mHandler);
        new Thread(req).start();
    }

    /**
     * 显示子栏目的新闻; 没有传入名称时用接口返回的栏目名作标题
     */
    protected void showSubColumn(MelrarioCloudQueryListByPidRequest req) {
        ChannelMapInfoVo info = req.getSubColumnInfo();
        // A non-empty name from the intent wins; the server's channel name is used only when none
        // was passed.
        if ((mSubColumnName == null || mSubColumnName.isEmpty()) && info != null) {
            setTitleText(info.getChannelName());
        }
        // News is looked up in the response by the column id as a string.
        showNews(req.getCategoryNewsList(String.valueOf(mSubColumnId)));
    }

    protected void showNews(List<ContentDigestVo> digests) {
        List<Object> data = new ArrayList<>();
        // A null digest list is passed on as an empty list rather than null.
        if (digests != null) {
            data.addAll(digests);
        }
        mAdapter.setNewData(NewsDataUtils.setCustomMulitpleItemData(data));
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        findViewById(R.id.sub_column_root).setBackgroundResource(isNight ? R.color.news_digest_background_color_night : R.color.news_digest_background_color);
        mAdapter.isNight = isNight;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从详情页返回后刷新已读状态
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Clears queued 4099 messages so that none run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
