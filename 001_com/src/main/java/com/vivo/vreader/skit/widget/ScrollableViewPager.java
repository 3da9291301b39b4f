/*
 * A ViewPager whose paging can be switched off with setScroll. While scrollEnabled is false it
 * neither intercepts nor handles touches, so events stay with the children or go back up the tree.
 */
package com.vivo.vreader.skit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollableViewPager extends ViewPager {
    public boolean scrollEnabled = true;

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return false;
        }
        // Any exception from the base touch handling is swallowed and the event is reported as not
        // taken.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return false;
        }
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    public void setScroll(boolean scroll) {
        scrollEnabled = scroll;
    }
}
