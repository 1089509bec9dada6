/*
 * Lists subscribable columns page by page on top of BaseSubscribeListActivity and subscribes a
 * column from its row. Page loads and subscribe calls each run a cloud request on a new thread.
 * The request comes back to mHandler, which handles message 4114 for a page of columns and 4131
 * for a subscribe result. mPage counts only pages that added rows, so load-more asks for the page
 * after the last useful one. subscribe and showSubscribeResult are static and take the Activity
 * and Handler as arguments, so they hold no state of this screen.
 */
package com.melrario.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSearchSpecialListRequest;
import com.melrario.news.support.utils.T;
import com.melrario.nyrm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 推荐栏目: 可订阅的栏目(分页), 点订阅与订阅列表的热门栏目一样(先存本地, 再告诉服务端)
 */
public class RecommendSubScribeActivity extends BaseSubscribeListActivity {

    /**
     * Only load-more is enabled, because refresh is switched off in onCreate.
     */
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 已加载到第几页
     */
    private int mPage = 0;

    /**
     * Runs on the main thread and drops results that arrive after finish(); onDestroy also clears
     * queued messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 4114:// 可订阅栏目
                    handleColumns((MelrarioCloudSearchSpecialListRequest) msg.obj);
                    break;
                case 4131:// 添加订阅栏目
                    MelrarioCloudInsertUserChannelRequest request = (MelrarioCloudInsertUserChannelRequest) msg.obj;
                    // The row is marked subscribed only when the server confirms, but the local
                    // database insert in subscribe has already happened either way.
                    if (showSubscribeResult(RecommendSubScribeActivity.this, request)) {
                        mAdapter.updateChannelStatus(request.getChannelID());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSubscribeList(R.string.subscribe_recommend_title);
        // 点图片或名称进入栏目详情(基类), 点订阅按钮订阅
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child click on any row subscribes that row's column; subscribe ignores columns
                // already marked subscribed.
                subscribe(RecommendSubScribeActivity.this, mHandler, mAdapter.getItem(position));
            }
        });
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.subscribe_refresh);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one that returned data. For example, after
                // pages 1 and 2 load, mPage is 2, so this requests page 3. A failed or empty page
                // leaves mPage unchanged, so the next pull retries the same number.
                loadData(mPage + 1);
            }
        });
        updateDayAndNight();
        // Pages are 1-based, and the first page is requested at once.
        loadData(1);
    }

    private void loadData(int page) {
        MelrarioCloudSearchSpecialListRequest request = new MelrarioCloudSearchSpecialListRequest(page, null);
        request.setHandler(mHandler);
        new Thread(request).start();
    }

    private void handleColumns(MelrarioCloudSearchSpecialListRequest request) {
        // Stops the load-more spinner first so that it also ends on failure and on an empty page.
        mRefreshLayout.finishLoadMore();
        showContent(BackGroundType.CONTENT);
        if (!request.isOperationSuccess()) {
            T.showShort(this, getString(R.string.retry_tip), 2);
            return;
        }
        List<UserChannelVo> columns = request.getResult();
        if (columns == null || columns.isEmpty()) {
            // An empty page after some have loaded means the end of the list; an empty first page
            // shows no extra tip.
            if (mPage > 0) {
                T.showShort(this, getString(R.string.no_more_news), 2);
            }
            return;
        }
        // Advances only after a non-empty page, keeping mPage equal to the last page that added
        // rows.
        mPage++;
        mAdapter.addData(columns);
    }

    /**
     * 与订阅列表的热门栏目一样: 需要登录用户; 已订阅的不再请求; 先存本地, 再告诉服务端(结果 4131 发给 handler)
     * 栏目详情页的订阅按钮也用它
     */
    static void subscribe(Activity activity, Handler handler, UserChannelVo column) {
        User user = Config.getInstance().getUser(AppContext.getInstance());
        // Without a logged-in user id, it shows the retry tip and stores or sends nothing.
        if (null == user || null == user.getUserId()) {
            T.showShort(activity, activity.getString(R.string.retry_tip), 2);
            return;
        }
        // A column whose status already equals Constant.STATUS_OK is skipped, so repeated taps do
        // not insert it again.
        if (Constant.STATUS_OK.toString().equals(column.getStatus())) {
            return;
        }
        // The user id string is parsed as an integer; a non-numeric id throws
        // NumberFormatException before anything is stored.
        column.setUserId(Integer.valueOf(user.getUserId()));
        // The local insert comes before the server call and does not depend on it, so the row
        // stays stored even if 4131 later reports failure.
        ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).insertSubscribeColumns(column);
        MelrarioCloudInsertUserChannelRequest request = new MelrarioCloudInsertUserChannelRequest(column.getChannelId());
        request.setHandler(handler);
        new Thread(request).start();
        // The analytics event is sent when the request starts, not when it succeeds.
        MobclickAgent.onEvent(activity, "subscribe_on");
    }

    /**
     * 提示订阅结果(4131), 成功时返回 true
     */
    static boolean showSubscribeResult(Activity activity, MelrarioCloudInsertUserChannelRequest request) {
        if (request.isOperationSuccess()) {
            T.showShort(activity, "订阅成功", 1);
            return true;
        }
        T.showShort(activity, "订阅失败", 0);
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops pending 4114 and 4131 messages so that none run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
