/*
 * Lists the columns a logged-in user has subscribed to, read from ColumnSubscribeManager. It uses
 * the list and row click from BaseSubscribeListActivity, with pull-to-refresh and load-more turned
 * off.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.view.View;

import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.nyrm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅: 登录用户订阅的栏目(本地订阅表), 点击进入栏目详情
 */
public class MySubscribeActivity extends BaseSubscribeListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSubscribeList(R.string.subscribe_mine);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.subscribe_refresh);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // Runs after initSubscribeList, because updateDayAndNight needs the inflated layout.
        updateDayAndNight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到这里时重新读取(可能刚在别处订阅了)
        User user = Config.getInstance().getUser(AppContext.getInstance());
        List<UserChannelVo> columns = new ArrayList<UserChannelVo>();
        // With no user or no user id, the list stays empty and the empty view is shown.
        if (user != null && user.getUserId() != null) {
            columns = ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper())
                    .getSubscribeColumns(Integer.valueOf(user.getUserId()));
        }
        mAdapter.setNewData(columns);
        findViewById(R.id.subscribe_empty).setVisibility(columns.isEmpty() ? View.VISIBLE : View.GONE);
        showContent(BackGroundType.CONTENT);
    }
}
