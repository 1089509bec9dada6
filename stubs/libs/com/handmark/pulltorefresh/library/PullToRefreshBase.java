// Stand-in for Handmark Android-PullToRefresh (com.handmark.pulltorefresh.library): written from the callers, called members only.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A vertical container around one refreshable view T (kept in a FrameLayout wrapper). Dragging the
 * view down at its start (PULL_FROM_START/BOTH) and releasing it more than 96dp away calls
 * onPullDownToRefresh; the same upwards at its end (PULL_FROM_END/BOTH) calls onPullUpToRefresh.
 * The view then counts as refreshing until {@link #onRefreshComplete()}. Subclasses may start a
 * refresh in other ways through {@link #startRefresh(boolean)}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        public boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;
    private static final int PULL_TRIGGER_DP = 48;

    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mRefreshingFromStart;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;

    private final int mTouchSlop;
    private float mInitialY;
    private int mPullDirection; // 1 down (start), -1 up (end), 0 none

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mRefreshableViewWrapper, -1,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the wrapped view; called from the constructor, before subclass fields are initialised. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The wrapped view is at its start: a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** The wrapped view is at its end: a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    /** Shows or hides the loading indicator of one end. */
    protected void onRefreshingChanged(boolean fromStart, boolean refreshing) {
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends the refresh in progress (if any). */
    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            onRefreshingChanged(mRefreshingFromStart, false);
        }
    }

    /**
     * Starts a pull-down (fromStart) or pull-up refresh and calls the listener; nothing happens
     * when the mode does not allow that end or a refresh is already running.
     */
    protected final boolean startRefresh(boolean fromStart) {
        boolean allowed = fromStart ? mMode.showHeaderLoadingLayout() : mMode.showFooterLoadingLayout();
        if (!allowed || mRefreshing) {
            return false;
        }
        mRefreshing = true;
        mRefreshingFromStart = fromStart;
        onRefreshingChanged(fromStart, true);
        if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
        return true;
    }

    // ---- pull gesture ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh() || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (dy > mTouchSlop && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                    mPullDirection = 1;
                } else if (dy < -mTouchSlop && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                    mPullDirection = -1;
                }
                break;
            default:
                break;
        }
        return mPullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                return mPullDirection != 0;
            case MotionEvent.ACTION_UP:
                if (mPullDirection != 0) {
                    boolean fromStart = mPullDirection > 0;
                    mPullDirection = 0;
                    // As in the library, the view follows the finger at half speed and a refresh
                    // starts only when released past the loading layout's size (here 48dp).
                    float pulled = Math.abs(event.getY() - mInitialY) / FRICTION;
                    if (pulled >= PULL_TRIGGER_DP * getResources().getDisplayMetrics().density) {
                        startRefresh(fromStart);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                mPullDirection = 0;
                return false;
            default:
                return false;
        }
    }
}
