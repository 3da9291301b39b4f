/*
 * FrameLayout wrapper that decides, per gesture, whether its parent may intercept touches, so a
 * horizontally scrollable view inside it can scroll before a ViewPager2 parent takes the swipe.
 * canChildScroll inspects the first child of the first child, and onInterceptTouchEvent uses it on
 * down and move events. Interception itself is left to FrameLayout's default behavior.
 */
package com.quadedor.vv.baselibrary.ui.view.viewpager2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public class ViewPagerNestedScrollHost extends FrameLayout {

    public int touchSlop = 0;
    public float initialX = 0;
    public float initialY = 0;

    public ViewPagerNestedScrollHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ViewPagerNestedScrollHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * delta is the finger movement, negated into a scroll direction: delta -1 asks whether the
     * grandchild can scroll right or down, and delta 1 asks about left or up. Returns false when
     * there is no grandchild to ask.
     */
    public final boolean canChildScroll(int orientation, float delta) {
        int direction = (int) -delta;
        if (!(getChildAt(0) instanceof ViewGroup)) {
            return false;
        }

        ViewGroup child = (ViewGroup) getChildAt(0);
        if (child == null || child.getChildCount() == 0) {
            return false;
        }

        View rvChild = child.getChildAt(0);
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            return rvChild.canScrollHorizontally(direction);
        } else if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
            return rvChild.canScrollVertically(direction);
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Does nothing unless the grandchild can scroll horizontally in at least one direction.
        if (canChildScroll(ViewPager2.ORIENTATION_HORIZONTAL, -1f) || canChildScroll(ViewPager2.ORIENTATION_HORIZONTAL,
                1f)) {

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                initialX = ev.getX();
                initialY = ev.getY();
                // Blocks the parent from taking the gesture until its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);

            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

                float dx = ev.getX() - initialX;
                float dy = ev.getY() - initialY;

                boolean isVpHorizontal = true;
                float absDx = Math.abs(dx);
                float absDy = Math.abs(dy);
                // Decided only once either axis passes touchSlop; a horizontal drag with dx 30
                // keeps the parent blocked only if the grandchild can still scroll left.
                if (absDx > touchSlop || absDy > touchSlop) {
                    if (absDy > absDx) {
                        // Gesture is vertical, allow parents to intercept.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        // Gesture is horizontal and additional check is required to detect whether ViewPager
                        // needs the gesture or child RecyclerView.
                        getParent().requestDisallowInterceptTouchEvent(canChildScroll(
                                isVpHorizontal
                                        ? ViewPager2.ORIENTATION_HORIZONTAL : ViewPager2.ORIENTATION_VERTICAL,
                                dx));
                    }
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
