/*
 * Horizontal list nested inside an outer RecyclerView. A pre-draw finder records the outer list.
 * Then each touch tells the outer list's parent whether it may intercept: blocked on down, blocked
 * on moves whose horizontal step is at least the vertical one, and released on up.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {
    /**
     * Stays null until the finder runs; while it is null, touches pass straight to the superclass.
     */
    public RecyclerView parentRecyclerView;

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 在绘制前向上查找外层RecyclerView
        getViewTreeObserver().addOnPreDrawListener(new HorizontalParentFinder(this));
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 在绘制前向上查找外层RecyclerView
        getViewTreeObserver().addOnPreDrawListener(new HorizontalParentFinder(this));
    }

    /**
     * Coordinates of the previous event, so each move delta is per step rather than measured from
     * the press.
     */
    public int lastX = 0;
    public int lastY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parentRecyclerView == null) {
            return super.dispatchTouchEvent(ev);
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The flag is set on the outer list's parent, and ViewGroup passes it further up
                // from there.
                parentRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                //通知父级去处理滑动事件
                parentRecyclerView.getParent().requestDisallowInterceptTouchEvent(Math.abs(deltaX) >= Math.abs(deltaY));
                break;
            case MotionEvent.ACTION_UP:
                // 通知父级去处理滑动事件
                parentRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }

        lastX = x;
        lastY = y;

        return super.dispatchTouchEvent(ev);
    }
}
