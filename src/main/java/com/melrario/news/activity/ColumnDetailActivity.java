/*
 * Shows one column passed as a UserChannelVo under "news_detail": its name, image, subscribe
 * button and news list. onCreate fills the header, then starts a
 * MelrarioCloudQueryIndexListRequest on a new thread. That request and the subscribe call both
 * report through mHandler, which runs on the main thread and updates the list or the button. The
 * subscription state lives in mColumn's status, and showStatus redraws the button from it. Pending
 * messages are dropped in onDestroy, and the handler ignores messages once the activity is
 * finishing.
 */
package com.melrario.news.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.NewsSubscribeRecycleViewAdapter;
import com.melrario.news.common.Constant;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryIndexListRequest;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.NewsDataUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.nyrm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目详情: 传入的栏目(UserChannelVo, "news_detail")的名称、是否已订阅和它的新闻
 */
public class ColumnDetailActivity extends BaseCtrlActivity {

    private UserChannelVo mColumn;
    private NewsSubscribeRecycleViewAdapter mAdapter;
    private boolean isNight;

    /**
     * Dispatches on msg.what: 4131 carries an insert-channel request, 4098 carries the news list
     * request, and any other value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Results can arrive after the user has left the screen; views of a finishing activity
            // are not updated.
            if (isFinishing()) {
                return;
            }
            if (msg.what == 4131) {
                // Only when showSubscribeResult returns true is the column marked subscribed; on
                // false, mColumn and the button stay as they were.
                if (RecommendSubScribeActivity.showSubscribeResult(ColumnDetailActivity.this,
                        (MelrarioCloudInsertUserChannelRequest) msg.obj)) {
                    mColumn.setStatus(Constant.STATUS_OK.toString());
                    showStatus(true);
                }
                return;
            }
            if (msg.what != 4098) {
                return;
            }
            MelrarioCloudQueryIndexListRequest request = (MelrarioCloudQueryIndexListRequest) msg.obj;
            // The content view is shown before the success check, so a failed load still leaves
            // the waiting state and shows the retry toast over an empty list.
            showContent(BackGroundType.CONTENT);
            if (!request.isOperationSuccess()) {
                T.showShort(ColumnDetailActivity.this, getString(R.string.retry_tip), 2);
                return;
            }
            List<Object> news = new ArrayList<Object>();
            // A null digest list is treated as empty, so setNewData clears the list instead of
            // failing.
            if (request.getDigestListResponse() != null) {
                news.addAll(request.getDigestListResponse());
            }
            mAdapter.setNewData(NewsDataUtils.setSubscribeNewsMulitpleItemData(news));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_detail);
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        // Set by the row click in BaseSubscribeListActivity; the lines below use it without a null
        // check.
        mColumn = (UserChannelVo) getIntent().getSerializableExtra("news_detail");
        findViewById(R.id.subscribe_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.subscribe_title)).setText(mColumn.getChannelName());
        ((TextView) findViewById(R.id.column_detail_name)).setText(mColumn.getChannelName());
        int holder = isNight ? R.drawable.image_holder_vision_background_night : R.drawable.image_holder_vision_background;
        GlideUtils.loadImageViewLoding(AppContext.getInstance(), ImageUrlUtils.getValidImageUrl(mColumn.getChannelImg()),
                (ImageView) findViewById(R.id.column_detail_img), holder, holder);
        // The button starts from the status that was passed in; a later subscribe success changes
        // it through the handler.
        showStatus(Constant.STATUS_OK.toString().equals(mColumn.getStatus()));
        // 订阅按钮: 与其它订阅按钮一样订阅, 成功后显示已订阅
        findViewById(R.id.column_detail_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mHandler is passed so the result can reach this activity; its 4131 branch
                // handles an insert-channel request.
                RecommendSubScribeActivity.subscribe(ColumnDetailActivity.this, mHandler, mColumn);
            }
        });

        // Starts with no data; the handler fills it once the news list arrives.
        mAdapter = new NewsSubscribeRecycleViewAdapter(this, null);
        mAdapter.isNight = isNight;
        RecyclerView list = (RecyclerView) findViewById(R.id.column_detail_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        // 点击新闻进入详情页并记为已读
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openNews((ContentDigestVo) mAdapter.getItem(position).getDigestVo());
                // Rebinds every row after opening the news, so the list reflects whatever openNews
                // changed.
                mAdapter.notifyDataSetChanged();
            }
        });
        // Called after the layout is set, because it looks up column_detail_root and
        // column_detail_name.
        updateDayAndNight();

        // The column id is sent as a string; the request runs off the main thread and posts its
        // result to mHandler.
        MelrarioCloudQueryIndexListRequest request = new MelrarioCloudQueryIndexListRequest(
                String.valueOf(mColumn.getChannelId()), null, null, 20);
        request.setHandler(mHandler);
        new Thread(request).start();
    }

    private void showStatus(boolean subscribed) {
        TextView status = (TextView) findViewById(R.id.column_detail_status);
        status.setText(subscribed ? R.string.subscribe_done : R.string.subscribe_on);
        // Uses the same styling rule as ColumnAdapter.convert, so the detail button matches the
        // list rows.
        status.setBackgroundResource(subscribed ? R.drawable.bg_item_subscribed
                : (isNight ? R.drawable.bg_item_unsubscribed_night : R.drawable.bg_item_unsubscribed));
        status.setTextColor(getResources().getColor(subscribed ? R.color.coclor_bbbbbb
                : (isNight ? R.color.red_night : R.color.unsubscribed_color)));
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        findViewById(R.id.column_detail_root).setBackgroundResource(isNight ? R.color.news_digest_background_color_night
                : R.color.news_digest_background_color);
        ((TextView) findViewById(R.id.column_detail_name)).setTextColor(getResources().getColor(isNight
                ? R.color.subscribe_text_color_night : R.color.subscribe_text_color));
    }

    @Override
    protected void onDestroy() {
        // Removes queued results so that no message is handled for a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
