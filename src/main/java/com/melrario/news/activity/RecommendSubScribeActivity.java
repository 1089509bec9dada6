package com.melrario.news.activity;

import android.annotation.SuppressLint;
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
    private static final String TAG = "RecommendSubScribeActivity";

    private SmartRefreshLayout mRefreshLayout;
    private User mUser;
    /**
     * 已加载到第几页
     */
    private int mPage = 0;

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
                    if (request.isOperationSuccess()) {
                        mAdapter.updateChannelStatus(request.getChannelID());
                        T.showShort(RecommendSubScribeActivity.this, "订阅成功", 1);
                    } else {
                        T.showShort(RecommendSubScribeActivity.this, "订阅失败", 0);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSubscribeList(R.string.subscribe_recommend_title);
        mUser = Config.getInstance().getUser(AppContext.getInstance());
        // 点图片或名称进入栏目详情(基类), 点订阅按钮订阅
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                subscribe(mAdapter.getItem(position));
            }
        });
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.subscribe_refresh);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(mPage + 1);
            }
        });
        updateDayAndNight();
        loadData(1);
    }

    private void loadData(int page) {
        MelrarioCloudSearchSpecialListRequest request = new MelrarioCloudSearchSpecialListRequest(page, null);
        request.setHandler(mHandler);
        new Thread(request).start();
    }

    private void handleColumns(MelrarioCloudSearchSpecialListRequest request) {
        mRefreshLayout.finishLoadMore();
        showContent(BackGroundType.CONTENT);
        if (!request.isOperationSuccess()) {
            T.showShort(this, getString(R.string.retry_tip), 2);
            return;
        }
        List<UserChannelVo> columns = request.getResult();
        if (columns == null || columns.isEmpty()) {
            if (mPage > 0) {
                T.showShort(this, getString(R.string.no_more_news), 2);
            }
            return;
        }
        mPage++;
        mAdapter.addData(columns);
    }

    /**
     * 与订阅列表的热门栏目一样: 需要登录用户; 已订阅的不再请求
     */
    private void subscribe(UserChannelVo column) {
        if (null == mUser || null == mUser.getUserId()) {
            T.showShort(this, getString(R.string.retry_tip), 2);
            return;
        }
        if (Constant.STATUS_OK.toString().equals(column.getStatus())) {
            return;
        }
        column.setUserId(Integer.valueOf(mUser.getUserId()));
        ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).insertSubscribeColumns(column);
        MelrarioCloudInsertUserChannelRequest request = new MelrarioCloudInsertUserChannelRequest(column.getChannelId());
        request.setHandler(mHandler);
        new Thread(request).start();
        MobclickAgent.onEvent(this, "subscribe_on");
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
