package com.melrario.news.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSearchSpecialListRequest;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.SPUtils;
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
public class RecommendSubScribeActivity extends BaseCtrlActivity {
    private static final String TAG = "RecommendSubScribeActivity";

    private SmartRefreshLayout mRefreshLayout;
    private ColumnAdapter mAdapter;
    private User mUser;
    private boolean isNight;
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
        setContentView(R.layout.activity_subscribe_list);
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        mUser = Config.getInstance().getUser(AppContext.getInstance());
        ((TextView) findViewById(R.id.subscribe_title)).setText(R.string.subscribe_recommend_title);
        findViewById(R.id.subscribe_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new ColumnAdapter(this);
        mAdapter.isNight = isNight;
        RecyclerView list = (RecyclerView) findViewById(R.id.subscribe_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        // 点图片或名称进入栏目详情, 点订阅按钮订阅
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("news_detail", mAdapter.getItem(position));
                IntentSelector.openActivity(RecommendSubScribeActivity.this, ColumnDetailActivity.class, bundle, 0, 2);
            }
        });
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
    public void updateDayAndNight() {
        super.updateDayAndNight();
        findViewById(R.id.subscribe_root).setBackgroundResource(isNight ? R.color.news_digest_background_color_night
                : R.color.news_digest_background_color);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 栏目列表(推荐栏目、我的订阅): 图片、名称、订阅按钮(子控件点击 column_subscribe)
     */
    static class ColumnAdapter extends BaseQuickAdapter<UserChannelVo, BaseViewHolder> {
        boolean isNight;
        private final Context context;

        ColumnAdapter(Context context) {
            super(R.layout.item_subscribe_column);
            this.context = context;
        }

        /**
         * 订阅成功: 这个栏目变为已订阅
         */
        void updateChannelStatus(Integer channelId) {
            for (UserChannelVo column : getData()) {
                if (channelId != null && channelId.equals(column.getChannelId())) {
                    column.setStatus(Constant.STATUS_OK.toString());
                }
            }
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, UserChannelVo column) {
            boolean subscribed = Constant.STATUS_OK.toString().equals(column.getStatus());
            int holder = isNight ? R.drawable.image_holder_vision_background_night : R.drawable.image_holder_vision_background;
            GlideUtils.loadImageViewLoding(AppContext.getInstance(), ImageUrlUtils.getValidImageUrl(column.getChannelImg()),
                    (ImageView) helper.getView(R.id.column_img), holder, holder);
            helper.setText(R.id.column_name, column.getChannelName());
            helper.setTextColor(R.id.column_name, context.getResources().getColor(isNight ? R.color.subscribe_text_color_night
                    : R.color.subscribe_text_color));
            helper.setText(R.id.column_subscribe, context.getString(subscribed ? R.string.subscribe_done : R.string.subscribe_on));
            helper.setBackgroundRes(R.id.column_subscribe, subscribed ? R.drawable.bg_item_subscribed
                    : (isNight ? R.drawable.bg_item_unsubscribed_night : R.drawable.bg_item_unsubscribed));
            helper.setTextColor(R.id.column_subscribe, context.getResources().getColor(subscribed ? R.color.coclor_bbbbbb
                    : (isNight ? R.color.red_night : R.color.unsubscribed_color)));
            helper.addOnClickListener(R.id.column_subscribe);
        }
    }
}
