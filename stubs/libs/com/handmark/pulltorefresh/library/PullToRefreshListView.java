// Stand-in for Handmark Android-PullToRefresh (com.handmark.pulltorefresh.library): written from the callers, called members only.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A PullToRefreshBase around a ListView made from the same XML attributes (its id is
 * android.R.id.list). As in the library, the list holds one non-selectable header row and one
 * footer row, each with a loading indicator shown while a refresh from that end runs; they report
 * item id -1 to click listeners. Besides the pull gesture, a pull-up refresh starts when scrolling
 * the list (by touch, fling or setSelection) brings its last data row into view (PULL_FROM_END or
 * BOTH), once per last row.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private ProgressBar mHeaderLoading;
    private ProgressBar mFooterLoading;
    private int mLastTriggeredRow;
    private int mLastFirstVisible;
    private int mLastFirstTop;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        mLastTriggeredRow = -1;
        mLastFirstVisible = -1;

        FrameLayout headerFrame = new FrameLayout(context);
        mHeaderLoading = newLoadingView(context);
        headerFrame.addView(mHeaderLoading);
        lv.addHeaderView(headerFrame, null, false);

        FrameLayout footerFrame = new FrameLayout(context);
        mFooterLoading = newLoadingView(context);
        footerFrame.addView(mFooterLoading);
        lv.addFooterView(footerFrame, null, false);

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onListScrolled((ListView) view, firstVisibleItem, visibleItemCount);
            }
        });
        return lv;
    }

    private static ProgressBar newLoadingView(Context context) {
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        bar.setVisibility(View.GONE);
        bar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return bar;
    }

    private void onListScrolled(ListView lv, int firstVisibleItem, int visibleItemCount) {
        int firstTop = lv.getChildCount() > 0 ? lv.getChildAt(0).getTop() : 0;
        // Only a real move of the rows counts, not a layout after a data change.
        boolean scrolled = mLastFirstVisible != -1
                && (firstVisibleItem != mLastFirstVisible || firstTop != mLastFirstTop);
        mLastFirstVisible = firstVisibleItem;
        mLastFirstTop = firstTop;
        int dataRows = lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
        if (dataRows <= 0) {
            mLastTriggeredRow = -1;
            return;
        }
        int lastDataPosition = lv.getHeaderViewsCount() + dataRows - 1;
        int lastVisible = firstVisibleItem + visibleItemCount - 1;
        if (scrolled && lastVisible >= lastDataPosition && lastDataPosition != mLastTriggeredRow
                && getMode().showFooterLoadingLayout() && !isRefreshing()) {
            mLastTriggeredRow = lastDataPosition;
            startRefresh(false);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        if (lv.getCount() == 0 || lv.getChildCount() == 0) {
            return true;
        }
        return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        if (lv.getCount() == 0 || lv.getChildCount() == 0) {
            return true;
        }
        View last = lv.getChildAt(lv.getChildCount() - 1);
        return lv.getLastVisiblePosition() == lv.getCount() - 1
                && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    @Override
    protected void onRefreshingChanged(boolean fromStart, boolean refreshing) {
        (fromStart ? mHeaderLoading : mFooterLoading).setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * Moves the empty view into the list's wrapper (over the list) and lets the ListView show it
     * while the adapter is empty.
     */
    public final void setEmptyView(View newEmptyView) {
        if (newEmptyView != null) {
            newEmptyView.setClickable(true);
            ViewParent parent = newEmptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(newEmptyView);
            }
            ViewGroup.LayoutParams lp = newEmptyView.getLayoutParams();
            FrameLayout.LayoutParams frameLp;
            if (lp != null) {
                frameLp = new FrameLayout.LayoutParams(lp);
                frameLp.gravity = lp instanceof LinearLayout.LayoutParams
                        ? ((LinearLayout.LayoutParams) lp).gravity : Gravity.CENTER;
            } else {
                frameLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            getRefreshableViewWrapper().addView(newEmptyView, frameLp);
        }
        getRefreshableView().setEmptyView(newEmptyView);
    }
}
