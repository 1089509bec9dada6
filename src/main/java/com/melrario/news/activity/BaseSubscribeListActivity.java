/*
 * Shared base for the screens that list channel columns: a subclass calls initSubscribeList from
 * onCreate to inflate activity_subscribe_list, set the title and back button, and build a vertical
 * RecyclerView backed by ColumnAdapter. Night mode is read once from the SPUtils "isNight" value
 * and copied into both the activity and the adapter, so the rows and the root background use the
 * same mode. Tapping a row opens ColumnDetailActivity with that row's UserChannelVo under
 * "news_detail". A subclass can call updateChannelStatus to flip rows to subscribed after a
 * successful request.
 */
package com.melrario.news.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrario.news.AppContext;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.nyrm.R;

/**
 * 栏目列表页(推荐栏目、我的订阅)的基类: 布局 layout/activity_subscribe_list, 标题、返回、
 * 栏目列表(点一个栏目进入栏目详情)和日间/夜间背景
 */
public class BaseSubscribeListActivity extends BaseCtrlActivity {

    /**
     * Created in initSubscribeList and null until a subclass calls it, so subclasses must call
     * that method before using the adapter.
     */
    protected ColumnAdapter mAdapter;
    protected boolean isNight;

    /**
     * 设置布局、标题和返回, 建好栏目列表; 点图片或名称进入栏目详情
     */
    protected void initSubscribeList(int titleResId) {
        setContentView(R.layout.activity_subscribe_list);
        // Read before the adapter is created because the adapter copies this value on the next
        // lines; a later change of the setting is not picked up until the screen is rebuilt.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        ((TextView) findViewById(R.id.subscribe_title)).setText(titleResId);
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
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The key and type match what ColumnDetailActivity.onCreate reads back with
                // getSerializableExtra.
                bundle.putSerializable("news_detail", mAdapter.getItem(position));
                IntentSelector.openActivity(BaseSubscribeListActivity.this, ColumnDetailActivity.class, bundle, 0, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
            }
        });
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        // subscribe_root exists only after initSubscribeList has set the layout, so this must run
        // after that call.
        findViewById(R.id.subscribe_root).setBackgroundResource(isNight ? R.color.news_digest_background_color_night
                : R.color.news_digest_background_color);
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
            // Every row whose channel id equals channelId is marked, so duplicate entries are all
            // updated; a null channelId matches nothing, but the list is still redrawn.
            for (UserChannelVo column : getData()) {
                if (channelId != null && channelId.equals(column.getChannelId())) {
                    column.setStatus(Constant.STATUS_OK.toString());
                }
            }
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, UserChannelVo column) {
            // A row counts as subscribed only when its status string equals STATUS_OK; a null or
            // any other status shows the subscribe button.
            boolean subscribed = Constant.STATUS_OK.toString().equals(column.getStatus());
            int holder = isNight ? R.drawable.image_holder_vision_background_night : R.drawable.image_holder_vision_background;
            GlideUtils.loadImageViewLoding(AppContext.getInstance(), ImageUrlUtils.getValidImageUrl(column.getChannelImg()),
                    (ImageView) helper.getView(R.id.column_img), holder, holder);
            helper.setText(R.id.column_name, column.getChannelName());
            helper.setTextColor(R.id.column_name, context.getResources().getColor(isNight ? R.color.subscribe_text_color_night
                    : R.color.subscribe_text_color));
            helper.setText(R.id.column_subscribe, context.getString(subscribed ? R.string.subscribe_done : R.string.subscribe_on));
            // The subscribed style is the same in day and night; only the unsubscribed button has
            // a night variant.
            helper.setBackgroundRes(R.id.column_subscribe, subscribed ? R.drawable.bg_item_subscribed
                    : (isNight ? R.drawable.bg_item_unsubscribed_night : R.drawable.bg_item_unsubscribed));
            helper.setTextColor(R.id.column_subscribe, context.getResources().getColor(subscribed ? R.color.coclor_bbbbbb
                    : (isNight ? R.color.red_night : R.color.unsubscribed_color)));
            // Registers the button for child view clicks, so a tap on it goes to the adapter's
            // child click listener rather than to the row click that opens the detail page.
            helper.addOnClickListener(R.id.column_subscribe);
        }
    }
}
