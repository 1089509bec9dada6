package com.melrario.news.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.dialog.LoadingDialog;
import com.melrario.nyrm.R;

/**
 * 页面基类: 内容/加载中/加载失败三种背景的切换, 加载中对话框, 日间/夜间
 * 背景取自布局里 include 的 layout/view_background_state
 */
public class BaseCtrlActivity extends FragmentActivity {

    /**
     * 页面背景状态: CONTENT 显示内容, DEFAULT 加载中, DEFAULT_ERROR 加载失败
     */
    public enum BackGroundType {
        CONTENT, DEFAULT, DEFAULT_ERROR
    }

    private LoadingDialog mLoadingDialog;

    /**
     * 切换页面背景; 布局里没有 view_background_state 时不做任何事
     */
    public void showContent(BackGroundType type) {
        View stateLayout = findViewById(R.id.background_state_layout);
        if (stateLayout == null) {
            return;
        }
        View loading = stateLayout.findViewById(R.id.default_background);
        View error = stateLayout.findViewById(R.id.default_background_error);
        switch (type) {
            case CONTENT:
                stateLayout.setVisibility(View.GONE);
                break;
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
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setLoadText(text);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDlg() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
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
        dismissLoadingDlg();
        super.onDestroy();
    }
}
