/*
 * FrameLayout that sorts touches between itself and an enclosing RecyclerView. UgcParentFinder
 * records the outer list before drawing. After that, each touch blocks interception by the outer
 * list's parent on down and on moves whose horizontal step is at least the vertical one, and it
 * releases on up.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class UgcNestedScrollableHost extends FrameLayout {
    public RecyclerView parentRecyclerView;

    public UgcNestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 在绘制前向上查找外层RecyclerView
        getViewTreeObserver().addOnPreDrawListener(new UgcParentFinder(UgcNestedScrollableHost.this));
    }

    public UgcNestedScrollableHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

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
