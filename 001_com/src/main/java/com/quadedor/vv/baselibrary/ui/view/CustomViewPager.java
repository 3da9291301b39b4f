/*
 * Decides on each touch event whether the parent may intercept, then hands the event to the normal
 * ViewPager handling. On page 0 each event is compared with the previous one kept in lastX/lastY:
 * a mostly leftward move keeps the parent out, a mostly vertical move lets it back in, and lifting
 * the finger releases it. On any other page the parent is always kept out. setForbidenTouch sets
 * touchForbidden, which stops the pager's own intercept and touch handling while this parent logic
 * still runs.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 处于第一页时根据滑动方向决定父布局是否可以拦截触控事件，其他页面一律不让父布局拦截
 */
public class CustomViewPager extends ViewPager {

    /**
     * 最小的滑动距离
     */
    public int touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    /**
     * 上一次记录的x坐标
     */
    public float lastX;
    /**
     * 上一次记录的y坐标
     */
    public float lastY;
    public boolean touchForbidden;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int currentViewPage = getCurrentItem();
        if (currentViewPage == 0) {
            float curX = ev.getX();
            float curY = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // lastX/lastY are overwritten after every event on page 0, so these are
                    // per-event deltas. Example: x going from 100 to 80 and y from 50 to 55 gives
                    // 20 * 0.5 = 10 > 5, so the parent is blocked.
                    float deltaX = Math.abs(curX - lastX);
                    float deltaY = Math.abs(curY - lastY);
                    // 表明是左滑
                    if (deltaX > 0 && (curX - lastX < 0) && deltaX * 0.5f > deltaY) {
                        //拦截
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if ((deltaY > touchSlop) && (deltaX < touchSlop)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                default:
                    break;
            }
            lastX = curX;
            lastY = curY;
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Exceptions of these two types from the pager are logged, and the event is reported as
        // not handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException exception) {
            VideoLog.logThrowable(exception);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchForbidden) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchForbidden) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setForbidenTouch(boolean forbid) {
        touchForbidden = forbid;
    }
}
