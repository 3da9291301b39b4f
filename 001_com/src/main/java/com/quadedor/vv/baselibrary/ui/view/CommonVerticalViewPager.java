/*
 * Vertical pager that can be switched to stop intercepting or consuming touches, and that swallows
 * two exception types thrown while dispatching events.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 描述：用于上下滚动的ViewPager
 */
public class CommonVerticalViewPager extends VerticalViewPager {
    /**
     * 禁止所有交互
     */
    public boolean forbiddenTouch;

    public CommonVerticalViewPager(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException or ArrayIndexOutOfBoundsException from the pager is logged
        // and the event is reported as unhandled instead of crashing.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            VideoLog.logThrowable(e);
        } catch (ArrayIndexOutOfBoundsException e) {
            VideoLog.logThrowable(e);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With forbiddenTouch set, both methods return false. Events still travel down to children
        // through dispatch, but the pager never takes them.
        if (forbiddenTouch) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (forbiddenTouch) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 设置是否禁止拦截和处理触摸事件
     */
    public void setForbiddenTouch(boolean forbiddenTouch) {
        this.forbiddenTouch = forbiddenTouch;
    }

}
