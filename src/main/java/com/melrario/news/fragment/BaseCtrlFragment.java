/*
 * Base class for the app's fragments. It binds an optional load-state view from the inflated
 * layout and forwards taps on that view's error child to a listener. It also turns
 * setUserVisibleHint into onVisible and onInvisible calls. Subclasses call initView after
 * inflating, and showContent then switches the bound state view through BaseCtrlActivity.
 */
package com.melrario.news.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.nyrm.R;

/**
 * Fragment 基类: 内容/加载中/加载失败三种背景的切换(布局里 include 的 layout/view_background_state),
 * 点击失败背景时的回调, 以及可见/不可见通知
 */
public class BaseCtrlFragment extends Fragment {

    /**
     * 点击加载失败的背景时回调
     */
    public interface OnLoadDataErrorListener {
        void onError();
    }

    /**
     * Runnables posted here run on the UI thread, whichever thread posts them.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    private View mStateLayout;
    private OnLoadDataErrorListener mOnLoadDataErrorListener;

    /**
     * 绑定 root 里的背景状态视图; 子类在自己的 initView 里调用 super
     */
    protected void initView(View root) {
        if (root == null) {
            return;
        }
        mStateLayout = root.findViewById(R.id.background_state_layout);
        // Layouts without the state view stay valid. mStateLayout then stays null and no error
        // listener is hooked up.
        if (mStateLayout == null) {
            return;
        }
        // A state view that is present must contain default_background_error, because the result
        // is used without a null check.
        View error = mStateLayout.findViewById(R.id.default_background_error);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setOnLoadDataErrorListener may be called
                // before or after initView.
                if (mOnLoadDataErrorListener != null) {
                    mOnLoadDataErrorListener.onError();
                }
            }
        });
    }

    /**
     * 切换背景; 没有绑定背景状态视图时不做任何事
     */
    public void showContent(BaseCtrlActivity.BackGroundType type) {
        BaseCtrlActivity.showContent(mStateLayout, type);
    }

    public void setOnLoadDataErrorListener(OnLoadDataErrorListener listener) {
        this.mOnLoadDataErrorListener = listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // One of the two branches runs on every call, so overrides can see repeated onVisible or
        // onInvisible calls. Under a pager adapter they can also be called before the view is
        // created.
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 对用户可见时调用
     */
    public void onVisible() {
    }

    /**
     * 对用户不可见时调用
     */
    public void onInvisible() {
    }
}
