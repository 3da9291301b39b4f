/*
 * Horizontal ViewPager that decides with its parent who owns a drag, and reports window
 * visibility. Each dispatched event is compared with the one before it to decide whether the
 * parent may intercept, and canSlide controls whether the pager claims horizontal drags. Focus and
 * window-visibility changes go to one optional listener as View visibility constants.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {

    /**
     * Coordinates of the previous dispatched event, so each MOVE is compared with the event just
     * before it rather than with the DOWN.
     */
    public int lastX;
    public int lastY;
    public boolean canSlide = true;
    public VisibilityChangeListener visibilityListener;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (canSlide) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
                // 不可滑动时按下事件按移动事件处理
            case MotionEvent.ACTION_MOVE:
                // Example: a step of dx 3, dy 10 is mostly vertical, so the parent may intercept.
                // A step of dx 10, dy 3 claims the gesture, but only while canSlide is true.
                if (Math.abs(x - lastX) < Math.abs(y - lastY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (canSlide) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (visibilityListener == null) {
            return;
        }

        // Losing focus is reported as INVISIBLE, while onWindowVisibilityChanged forwards the raw
        // value, so the listener can be called from both paths.
        int visibility = VISIBLE;
        if (!hasWindowFocus) {
            visibility = INVISIBLE;
        }
        visibilityListener.onVisibilityChange(visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibilityListener == null) {
            return;
        }

        visibilityListener.onVisibilityChange(visibility);
    }

    public void setOnViewPagerVisibilityChangeListener(VisibilityChangeListener listener) {
        visibilityListener = listener;
    }

    public interface VisibilityChangeListener {
        void onVisibilityChange(int visibility);
    }

}
