/*
 * After the parent fills the title and news list, reads the child channels from the same response
 * and shows them in sub_column_children. Each tap looks up the tapped channel's news in that
 * response by its id and replaces the list through showNews, without a new request.
 */
package com.melrario.news.activity;

import android.view.View;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ChannelMapInfoVo;

import com.melrario.news.Interface.SubColumnClickListener;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryListByPidRequest;
import com.melrario.news.widget.SubColumnOnlyTextLayout;
import com.melrario.nyrm.R;

import java.util.List;

/**
 * 带二级栏目的子栏目(展示样式 4): 在 SubColumnDetailActivity 的基础上, 列表上方列出二级栏目,
 * 点击一个二级栏目就显示它的新闻(同一次 MelrarioCloudQueryListByPidRequest 的结果里已有)。
 */
public class SubColumnActivity extends SubColumnDetailActivity {

    @Override
    protected void showSubColumn(final MelrarioCloudQueryListByPidRequest req) {
        // The parent's title and news are shown first, even when there are no children.
        super.showSubColumn(req);
        ChannelMapInfoVo info = req.getSubColumnInfo();
        List<ChannelInfoVo> children = info == null ? null : info.getChannelList();
        SubColumnOnlyTextLayout childrenLayout = (SubColumnOnlyTextLayout) findViewById(R.id.sub_column_children);
        // With no channel info or an empty child list, the row is hidden and the list keeps the
        // column's own news.
        if (children == null || children.isEmpty()) {
            childrenLayout.setVisibility(View.GONE);
            return;
        }
        childrenLayout.isNight = isNight;
        childrenLayout.addColumns("SubColumnActivity" + mSubColumnId, children, new SubColumnClickListener() {
            @Override
            public void onSubColumnClick(ChannelInfoVo channel) {
                // req is final, so every tap reads from this response.
                showNews(req.getCategoryNewsList(String.valueOf(channel.getChannelId())));
            }
        });
        childrenLayout.setVisibility(View.VISIBLE);
    }
}
