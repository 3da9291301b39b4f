/*
 * Vertical list that claims vertical gestures from its direct parent. Down blocks the parent from
 * intercepting. Each move blocks it again when the vertical step is at least the horizontal one
 * and otherwise lets it intercept. Up releases it. The deltas are taken between consecutive events
 * using lastX and lastY.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalRecyclerView extends RecyclerView {

    public VerticalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int lastX = 0;
    public int lastY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                //通知父级去处理滑动事件
                getParent().requestDisallowInterceptTouchEvent(Math.abs(deltaY) >= Math.abs(deltaX));
                break;
            case MotionEvent.ACTION_UP:
                // 通知父级去处理滑动事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }

        lastX = x;
        lastY = y;

        return super.dispatchTouchEvent(ev);
    }
}
