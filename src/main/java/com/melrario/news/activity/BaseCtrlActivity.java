/*
 * Shared page plumbing for activities: a three-state switch over the included background layout, a
 * loading dialog created on first use, a list-page title bar, and a RecyclerView news list whose
 * taps open the news detail. Each helper looks its views up by id in the current content view, so
 * subclasses call them after setContentView. updateDayAndNight colors only the state layer and is
 * meant to be extended through super. onDestroy closes the loading dialog before teardown.
 */
package com.melrario.news.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.CustomNewsMultipleItem;
import com.melrario.news.adapter.CustomRecycleViewAdapter;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.dialog.LoadingDialog;
import com.melrario.nyrm.R;

/**
 * 页面基类: 内容/加载中/加载失败三种背景的切换, 加载中对话框, 日间/夜间
 * 背景取自布局里 include 的 layout/view_background_state;
 * 列表页共用的标题栏(layout/include_news_title_bar)与新闻列表
 */
public class BaseCtrlActivity extends FragmentActivity {

    /**
     * 页面背景状态: CONTENT 显示内容, DEFAULT 加载中, DEFAULT_ERROR 加载失败
     */
    public enum BackGroundType {
        CONTENT, DEFAULT, DEFAULT_ERROR
    }

    /**
     * Null until the first showLoadingDlg; after that the same dialog is reused and only its text
     * changes.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * 切换页面背景; 布局里没有 view_background_state 时不做任何事
     */
    public void showContent(BackGroundType type) {
        // background_state_layout is looked up on every call, so this works after any
        // setContentView and does nothing when the layout has no state layer.
        showContent(findViewById(R.id.background_state_layout), type);
    }

    /**
     * 切换背景状态视图(layout/view_background_state)的显示; stateLayout 为 null 时不做任何事(页面和 BaseCtrlFragment 共用)
     */
    public static void showContent(View stateLayout, BackGroundType type) {
        if (stateLayout == null) {
            return;
        }
        View loading = stateLayout.findViewById(R.id.default_background);
        View error = stateLayout.findViewById(R.id.default_background_error);
        // CONTENT hides the whole layer but leaves its children as they were; DEFAULT and
        // DEFAULT_ERROR always set both children, so switching back is consistent.
        switch (type) {
            case CONTENT:
                stateLayout.setVisibility(View.GONE);
                break;
            // DEFAULT and DEFAULT_ERROR need default_background and default_background_error
            // inside the state layout; neither lookup is null-checked.
            case DEFAULT:
                stateLayout.setVisibility(View.VISIBLE);
                loading.setVisibility(View.VISIBLE);
                error.setVisibility(View.GONE);
                break;
            case DEFAULT_ERROR:
                stateLayout.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void showLoadingDlg(String text) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setLoadText(text);
        // Skips show on a dialog that is already visible, so repeated calls only update the text.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDlg() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 列表页的标题栏(layout/include_news_title_bar): 不分享、不收藏, 返回关闭页面, 显示标题
     */
    protected void initListTitleBar(CharSequence title) {
        // Needs the title bar include: share, favorite_layout and back are used without null
        // checks.
        findViewById(R.id.share).setVisibility(View.GONE);
        findViewById(R.id.favorite_layout).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleText(title);
    }

    /**
     * 标题栏(layout/include_news_title_bar)显示标题
     */
    protected void setTitleText(CharSequence title) {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * 新闻列表(CustomRecycleViewAdapter): 点一行或行里的子控件(视频标题、视频图、专题栏等)都打开这条新闻
     */
    protected CustomRecycleViewAdapter initNewsList(int listId) {
        RecyclerView list = (RecyclerView) findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; callers fill it through the returned adapter.
        final CustomRecycleViewAdapter adapter = new CustomRecycleViewAdapter(this, null, null, null);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                openNewsItem(adapter.getItem(position));
            }
        });
        // Child-view clicks take the same path as row clicks, so every child click the adapter
        // registers opens the same news.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                openNewsItem(adapter.getItem(position));
            }
        });
        return adapter;
    }

    private void openNewsItem(CustomNewsMultipleItem item) {
        // A null item, or a digest that is not a ContentDigestVo, is ignored.
        if (item != null && item.getDigestVo() instanceof ContentDigestVo) {
            openNews((ContentDigestVo) item.getDigestVo());
        }
    }

    /**
     * 打开新闻详情并记为已读
     */
    protected void openNews(ContentDigestVo vo) {
        IntentSelector.openActivity(this, vo, IntentSelector.JUMP_TRANSLATEE_TOLEFT);
        // Read state is stored in newsRead with the content id as a string key; commit writes
        // synchronously before returning.
        AppContext.newsRead.edit().putBoolean(String.valueOf(vo.getContentId()), true).commit();
    }

    /**
     * 日间/夜间: 基类只给背景状态层着色, 子类先调用 super 再处理自己的视图
     */
    public void updateDayAndNight() {
        View stateLayout = findViewById(R.id.background_state_layout);
        if (stateLayout != null) {
            boolean isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
            stateLayout.setBackgroundColor(ContextCompat.getColor(this,
                    isNight ? R.color.background_state_color_night : R.color.background_state_color));
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the activity is torn down so its window does not outlive the
        // activity.
        dismissLoadingDlg();
        super.onDestroy();
    }
}
