/*
 * Reports the scroll position and finger down/up events to a single Callbacks object set by
 * setCallbacks; with none set, it acts as a plain ScrollView.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可监听滚动的 ScrollView: 滚动位置变化与手指按下/抬起交给 Callbacks
 */
public class ObservableScrollViewByNews extends ScrollView {

    public interface Callbacks {
        void onScrollchanged(int scrollY);

        void onTouchDown();

        void onTouchUp();
    }

    private Callbacks mCallbacks;

    public ObservableScrollViewByNews(Context context) {
        super(context);
    }

    public ObservableScrollViewByNews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks != null) {
            // Passes only the new vertical scroll offset; the horizontal and old values are not
            // forwarded.
            mCallbacks.onScrollchanged(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            // The masked action keeps extra-finger events such as ACTION_POINTER_DOWN out of the
            // down and up cases.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mCallbacks.onTouchDown();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mCallbacks.onTouchUp();
                    break;
            }
        }
        // Reporting happens before ScrollView handles the event, and the result is returned
        // unchanged, so scrolling itself is unaffected.
        return super.onTouchEvent(ev);
    }
}
