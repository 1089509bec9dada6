// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): written from the callers, called members only.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh container. Its first child implementing {@link RefreshHeader} is the header (laid
 * out just above the top edge, pulled into view while dragging or refreshing); the first other child
 * is the content. A refresh starts by pulling the content down past the header height, or by
 * {@link #autoRefresh()} (run on the next main-looper turn); it ends with {@link #finishRefresh()}.
 * Load-more starts when a RecyclerView content is scrolled to its end (auto load-more) and ends with
 * {@link #finishLoadMore()}. No footer view and no bounce animation.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private View mHeaderView;
    private RefreshHeader mRefreshHeader;
    private View mContentView;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableHeaderTranslationContent = true;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private int mState = STATE_NONE;
    private boolean mRefreshPending;
    private int mSpinner;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private float mTouchY;
    private boolean mIsBeingDragged;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- children ----

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshHeader && mRefreshHeader == null) {
            mRefreshHeader = (RefreshHeader) child;
            mHeaderView = child;
        } else if (mContentView == null) {
            mContentView = child;
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            autoLoadMore();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mHeaderView) {
            mHeaderView = null;
            mRefreshHeader = null;
        } else if (child == mContentView) {
            mContentView = null;
        }
    }

    // ---- settings ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        setSpinner(mSpinner);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a listener also enables load-more, unless setEnableLoadMore was called. */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    // ---- refresh / load more ----

    /** Starts a refresh on the next main-looper turn; false when one is running or refresh is off. */
    @Override
    public boolean autoRefresh() {
        if (mState != STATE_NONE || mRefreshPending || !mEnableRefresh) {
            return false;
        }
        mRefreshPending = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRefreshPending = false;
                if (mState == STATE_NONE) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        int height = getHeaderHeight();
        setSpinner(height);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, height, height * 2);
        }
        if (mRefreshListener != null) {
            // The refresh listener is called here in the same step that puts the header fully in
            // view; in the library, autoRefresh first animates the header open and calls onRefresh
            // only when that animation ends.
            mRefreshListener.onRefresh(this);
        }
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState != STATE_REFRESHING) {
            return this;
        }
        mState = STATE_NONE;
        int delay = mRefreshHeader != null ? mRefreshHeader.onFinish(this, true) : 0;
        if (delay > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState != STATE_REFRESHING) {
                        setSpinner(0);
                    }
                }
            }, delay);
        } else {
            setSpinner(0);
        }
        return this;
    }

    private void autoLoadMore() {
        if (mEnableAutoLoadMore && mEnableLoadMore && mState == STATE_NONE && !mRefreshPending
                && mLoadMoreListener != null) {
            mState = STATE_LOADING;
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
        mRefreshPending = false;
        if (mState != STATE_REFRESHING) {
            setSpinner(0);
        }
    }

    // ---- pull-down gesture ----

    private boolean canPull() {
        return mEnableRefresh && mState == STATE_NONE && !mRefreshPending
                && (mContentView == null || !mContentView.canScrollVertically(-1));
    }

    private void checkDragStart(float y) {
        if (!mIsBeingDragged && y - mTouchY > mTouchSlop && canPull()) {
            mIsBeingDragged = true;
            mTouchY += mTouchSlop;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY());
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY());
                if (mIsBeingDragged) {
                    // The pull follows half the finger's travel with no upper limit, unlike the
                    // library, which damps the drag and caps how far the header can be pulled.
                    setSpinner((int) Math.max(0, (ev.getY() - mTouchY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mSpinner >= getTriggerHeight()) {
                        startRefresh();
                    } else {
                        setSpinner(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private int getHeaderHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    private int getTriggerHeight() {
        int height = getHeaderHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    /** Moves the header (and the content, if enabled) down by px. */
    private void setSpinner(int px) {
        mSpinner = px;
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(px);
        }
        if (mContentView != null) {
            mContentView.setTranslationY(mEnableHeaderTranslationContent ? px : 0);
        }
    }

    // ---- measure / layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            if (child != mHeaderView) {
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(
                resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        if (mState == STATE_REFRESHING) {
            setSpinner(getHeaderHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = child == mHeaderView
                    ? top - lp.bottomMargin - child.getMeasuredHeight()
                    : top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
