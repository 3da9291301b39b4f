/*
 * Maps the typed callbacks of NestedScrollingParent2 and NestedScrollingParent3 onto
 * NestedScrollLayout's handling. Each older untyped callback forwards to its typed form with type
 * 0, ViewCompat.TYPE_TOUCH. Pre-scrolls go to handlePreScroll, while scroll deltas reach the
 * superclass's five-argument onNestedScroll only for touch, so deltas of other types add no pull.
 * A fling starts the layout's own tracking only from rest, and a stop with the content displaced
 * springs it back through overScroller.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.ViewCompat;

import com.vivo.springkit.utils.SpringKitLog;

/**
 * Shares parentHelper, moveDistance, isOverScrolling, overScroller and the edge flags with
 * NestedScrollLayout.
 */
public class NestedScrollLayout3 extends NestedScrollLayout implements NestedScrollingParent2, NestedScrollingParent3 {
    private static final String TAG = "NestedScrollLayout";

    public NestedScrollLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Both typed and untyped pre-scrolls end here, since the four-argument form forwards with
        // type 0.
        handlePreScroll(dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The given type is dropped: 0 and windowOffset are passed, so this form always routes as
        // a touch.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0, windowOffset);
    }

    @Override
    public void onNestedScrollAccepted(View target, View child, int axes, int type) {
        // Records the axes with the superclass first, then with parentHelper together with the
        // type.
        super.onNestedScrollAccepted(target, child, axes);
        SpringKitLog.logVerbose(TAG, "onNestedScrollAccepted");
        parentHelper.onNestedScrollAccepted(target, child, axes, type);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        SpringKitLog.logVerbose(TAG, "onStartNestedScroll2");
        if (getOrientation() == LinearLayout.VERTICAL) {
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    @Override
    public void onStopNestedScroll(View child, int type) {
        SpringKitLog.logVerbose(TAG, "onStopNestedScroll, mMoveDistance = " + moveDistance);
        // Tells parentHelper that the nested scroll has ended before starting any spring-back.
        parentHelper.onStopNestedScroll(child, type);
        if (moveDistance != 0) {
            isOverScrolling = true;
            if (getOrientation() == LinearLayout.VERTICAL) {
                overScroller.startYSpringback((int) moveDistance, 0, 0);
            } else {
                overScroller.startXSpringback((int) moveDistance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] offsetInWindow) {
        // Only touch-type scrolls reach the superclass.
        if (type == ViewCompat.TYPE_TOUCH) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        SpringKitLog.logVerbose(TAG, "onNestedPreFling, velocityX = " + velocityX
                + ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);
        // At rest and not animating, a fling toward a disabled edge is refused; otherwise fling
        // starts tracking and false leaves the child to fling as well. When the content is
        // displaced or animating, true takes the fling from the child.
        if (moveDistance == 0 && !isOverScrolling) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                if ((!topOverScrollEnable && velocityY < 0) ||
                        (!bottomOverScrollEnable && velocityY > 0)) {
                    return false;
                }
            } else {
                if ((!leftOverScrollEnable && velocityX < 0) ||
                        (!rightOverScrollEnable && velocityX > 0)) {
                    return false;
                }
            }
            fling(velocityX, velocityY);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Untyped callbacks forward with type 0, ViewCompat.TYPE_TOUCH.
        return onStartNestedScroll(child, target, axes, 0);
    }

    @Override
    public void onNestedScrollAccepted(View target, View child, int axes) {
        onNestedScrollAccepted(target, child, axes, 0);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(View target) {
        onStopNestedScroll(target, 0);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, 0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
