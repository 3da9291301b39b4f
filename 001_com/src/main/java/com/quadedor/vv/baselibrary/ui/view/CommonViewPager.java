/*
 * Horizontal ViewPager whose touch handling can be switched from outside. Each event is first
 * copied to an optional TouchEventListener, then dispatched with two exception types caught and
 * logged. forbidenTouch makes the pager neither intercept nor consume. canScroll stops it from
 * deferring to scrollable children. InterceptSlideListener can stop it intercepting a rightward
 * horizontal drag, measured from the DOWN point.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.PackageChecker;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.listener.TouchEventListener;

import java.lang.reflect.Field;

public class CommonViewPager extends ViewPager {
    public boolean forbidenTouch;
    public boolean canScroll = true;
    /**
     * Position of the last DOWN seen by onInterceptTouchEvent; MOVE events are measured from it,
     * not from the previous move.
     */
    public int lastX;
    public int lastY;
    public TouchEventListener onViewEventChangedListener;
    public InterceptSlideListener interceptSlideListener;

    public CommonViewPager(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only when isVivoBrowser() is true, the private slop is raised to 100 pixels, so a
        // drag must travel farther before paging starts. If the reflection fails, the default slop
        // stays.
        if (PackageChecker.isVivoBrowser()) {
            try {
                Field mTouchSlop = ViewPager.class.getDeclaredField("mTouchSlop");
                mTouchSlop.setAccessible(true);
                mTouchSlop.setInt(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returning false tells ViewPager that no child can scroll by dx, so the pager no longer
     * leaves horizontal drags to scrollable children; its own paging is unaffected.
     */
    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // 允许外部禁止滚动
        if (!canScroll) {
            return false;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees the event before the pager does, including events whose dispatch then
        // throws.
        if (null != onViewEventChangedListener) {
            onViewEventChangedListener.onTouchEvent(ev);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            VideoLog.logThrowable(e);
        } catch (IndexOutOfBoundsException e) {
            VideoLog.logThrowable(e);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (forbidenTouch) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                return super.onInterceptTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // Example: DOWN at (100, 200) and MOVE at (160, 210) give dx 60 and dy 10, a
                // rightward horizontal drag. A listener returning true makes this return false,
                // and the pager does not take the gesture. A dx of -60 goes straight to super.
                int dx = (int) (event.getX() - lastX);
                int dy = (int) (event.getY() - lastY);
                //主要处理横向滑动事件,捕获事件
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        if (interceptSlideListener != null && interceptSlideListener
                                .shouldIntercept()) {
                            return false;
                        }
                    }
                    return super.onInterceptTouchEvent(event);
                } else {
                    return super.onInterceptTouchEvent(event);
                }
            default:
                return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here, also for DOWN, leaves the gesture unconsumed by the pager.
        if (forbidenTouch) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setForbidenTouch(boolean forbidenTouch) {
        this.forbidenTouch = forbidenTouch;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnViewEventChangedListener(TouchEventListener listener) {
        this.onViewEventChangedListener = listener;
    }

    /**
     * 横向向右滑动时，由监听决定是否不拦截事件
     */
    public void setInterceptSlideListener(InterceptSlideListener interceptSlideListener) {
        this.interceptSlideListener = interceptSlideListener;
    }

    public interface InterceptSlideListener {
        boolean shouldIntercept();
    }
}
