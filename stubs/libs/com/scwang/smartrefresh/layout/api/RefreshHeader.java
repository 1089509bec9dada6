// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): written from the callers, called members only.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

/**
 * A header widget of a SmartRefreshLayout: the layout takes the child view that implements this as
 * its header, shows it while refreshing and tells it when a refresh starts and ends.
 */
public interface RefreshHeader {

    /** A refresh started; the header is fully shown at this height. */
    default void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /**
     * The refresh ended.
     * @return how long (ms) the header stays shown before it closes
     */
    default int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }
}
