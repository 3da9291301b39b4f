/*
 * Drags contentView horizontally with a ViewDragHelper that tracks the left edge. Touches go to
 * the helper only while enableGesture is true. On release, position or fling speed decides whether
 * the view slides off or back, and computeScroll drives the settle animation frame by frame. The
 * caller must set contentView and activity: without contentView nothing can be captured, and
 * without activity a full swipe slides the view away but closes nothing. The listener hears the
 * start and the end of each drag.
 */
package com.quadedor.vv.swipebacklayout.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps a page's content; with the gesture on, dragging the content from the left edge past half
 * its width closes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface SwipeBackListener {
        void onDragStart(View target, float left, float top);

        void onDragEnd(View target, boolean shouldFinish);
    }

    public boolean showShadow;
    public View contentView;
    public View previousContentView;
    public Activity activity;
    private boolean enableGesture = true;
    private SwipeBackListener swipeBackListener;
    private final ViewDragHelper dragHelper;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only contentView is draggable, so touches on any other child never start a drag.
                return enableGesture && child == contentView;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                // On a left-edge drag, contentView is captured directly, whatever child is under
                // the finger.
                if (enableGesture && contentView != null) {
                    dragHelper.captureChildView(contentView, pointerId);
                }
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (swipeBackListener != null) {
                    swipeBackListener.onDragStart(capturedChild, capturedChild.getLeft(), capturedChild.getTop());
                }
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the view between 0 and the layout width; with width 1080, a left of -30
                // becomes 0 and 1200 becomes 1080.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // With width 1080, the page closes once left passes 540, or on a rightward fling
                // faster than 1000 pixels per second even after a short drag.
                boolean shouldFinish = releasedChild.getLeft() > getWidth() / 2 || xvel > 1000f;
                dragHelper.settleCapturedViewAt(shouldFinish ? getWidth() : 0, 0);
                invalidate();
                if (swipeBackListener != null) {
                    swipeBackListener.onDragEnd(releasedChild, shouldFinish);
                }
                if (shouldFinish && activity != null) {
                    activity.finish();
                    // A zero transition removes the window exit animation, because the content has
                    // already slid off.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setSwipeBackListener(SwipeBackListener listener) {
        swipeBackListener = listener;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture) {
            return super.onInterceptTouchEvent(ev);
        }
        // With the gesture on, the helper decides whether to take the touch from the children once
        // a drag passes the touch slop.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the settle is running; posting another frame keeps
        // the view moving until it reaches 0 or the full width.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
