/*
 * Lets the user reorder a grid by long-pressing an item and dragging it. The long-click listener
 * records the dragged position. While that position is set and the adapter is a DragAdapter,
 * onTouchEvent takes every touch. It exchanges the dragged item with whatever item the finger
 * moves over, and it clears the drag on release.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melrario.news.adapter.DragAdapter;

/**
 * 频道管理的网格：长按一个频道后拖动，经过别的频道时与之交换位置（DragAdapter.exchange）
 */
public class DragGrid extends GridView {

    /**
     * 正在拖动的频道位置
     */
    private int mDragPosition = INVALID_POSITION;

    public DragGrid(Context context) {
        this(context, null);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mDragPosition = position;
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION || !(getAdapter() instanceof DragAdapter)) {
            return super.onTouchEvent(ev);
        }
        DragAdapter adapter = (DragAdapter) getAdapter();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Follows the item as it moves: dragging from 2 over 5 exchanges 2 and 5 and makes
                // 5 the drag position, so moving on over 4 then exchanges 5 and 4.
                if (position != INVALID_POSITION && position != mDragPosition) {
                    adapter.exchange(mDragPosition, position);
                    mDragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手后把拖动中留空的位置重新画出来
                mDragPosition = INVALID_POSITION;
                adapter.notifyDataSetChanged();
                break;
        }
        // Consuming every event keeps the grid from scrolling or handling clicks while an item is
        // being dragged.
        return true;
    }
}
