package com.melrario.news.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅: 登录用户订阅的栏目(本地订阅表), 点击进入栏目详情
 */
public class MySubscribeActivity extends BaseCtrlActivity {

    private RecommendSubScribeActivity.ColumnAdapter mAdapter;
    private boolean isNight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_list);
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        ((TextView) findViewById(R.id.subscribe_title)).setText(R.string.subscribe_mine);
        findViewById(R.id.subscribe_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.subscribe_refresh);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        mAdapter = new RecommendSubScribeActivity.ColumnAdapter(this);
        mAdapter.isNight = isNight;
        RecyclerView list = (RecyclerView) findViewById(R.id.subscribe_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("news_detail", mAdapter.getItem(position));
                IntentSelector.openActivity(MySubscribeActivity.this, ColumnDetailActivity.class, bundle, 0, 2);
            }
        });
        updateDayAndNight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到这里时重新读取(可能刚在别处订阅了)
        User user = Config.getInstance().getUser(AppContext.getInstance());
        List<UserChannelVo> columns = new ArrayList<UserChannelVo>();
        if (user != null && user.getUserId() != null) {
            columns = ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper())
                    .getSubscribeColumns(Integer.valueOf(user.getUserId()));
        }
        mAdapter.setNewData(columns);
        findViewById(R.id.subscribe_empty).setVisibility(columns.isEmpty() ? View.VISIBLE : View.GONE);
        showContent(BackGroundType.CONTENT);
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        findViewById(R.id.subscribe_root).setBackgroundResource(isNight ? R.color.news_digest_background_color_night
                : R.color.news_digest_background_color);
    }
}
