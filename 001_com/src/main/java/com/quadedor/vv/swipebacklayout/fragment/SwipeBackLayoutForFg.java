/*
 * Drags contentView horizontally with a ViewDragHelper, as the activity layout does, but a full
 * swipe pops the attached fragment from its parent fragment manager instead of finishing an
 * activity. Every registered SwipeListener hears drag state changes and the scroll fraction as the
 * view moves. setEdgeLevel sets the edge size in screen pixels. enableGesture switches touch
 * handling between the helper and plain FrameLayout behavior.
 */
package com.quadedor.vv.swipebacklayout.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Wraps a fragment's content; with the gesture on, dragging it from the left edge past half its
 * width pops the fragment.
 */
public class SwipeBackLayoutForFg extends FrameLayout {

    /**
     * Width of the edge a drag may start from: MAX makes the whole width an edge.
     */
    public enum EdgeLevel {
        MIN, MED, MAX
    }

    public interface SwipeListener {
        /**
         * The empty default bodies let a listener implement only the callback it needs.
         */
        default void onDragStateChange(int state) {
        }

        default void onDragScrolled(float scrollPercent) {
        }
    }

    /**
     * Null means no listener is told; the list is iterated on every drag callback.
     */
    public List<SwipeListener> swipeBackListeners;
    public Fragment attachedFragment;
    public View contentView;
    private boolean enableGesture = true;
    private final ViewDragHelper dragHelper;

    public SwipeBackLayoutForFg(Context context) {
        this(context, null);
    }

    public SwipeBackLayoutForFg(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // A drag can start only when the touch lands on contentView while the gesture is
                // on.
                return enableGesture && child == contentView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Clamps left to the range from 0 to the layout width, so the view can only move
                // right and never goes fully past the right side.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (swipeBackListeners != null) {
                    for (SwipeListener listener : swipeBackListeners) {
                        // Receives ViewDragHelper's idle, dragging and settling states in the
                        // order they occur.
                        listener.onDragStateChange(state);
                    }
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // The width check avoids dividing by zero before layout. For example, left 540 on
                // a 1080-wide layout reports 0.5.
                if (swipeBackListeners != null && getWidth() > 0) {
                    for (SwipeListener listener : swipeBackListeners) {
                        listener.onDragScrolled((float) left / getWidth());
                    }
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // With width 1080, release past 540, or a rightward fling faster than 1000 pixels
                // per second, counts as a full swipe.
                boolean shouldFinish = releasedChild.getLeft() > getWidth() / 2 || xvel > 1000f;
                dragHelper.settleCapturedViewAt(shouldFinish ? getWidth() : 0, 0);
                invalidate();
                // The isAdded check skips a fragment already removed, whose
                // getParentFragmentManager would throw IllegalStateException.
                if (shouldFinish && attachedFragment != null && attachedFragment.isAdded()) {
                    attachedFragment.getParentFragmentManager().popBackStack();
                }
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEdgeLevel(EdgeLevel level) {
        // Sizes use the screen width, not this layout's width; on a 1080px screen at density 3,
        // MAX gives 1080, MED 540 and MIN 60 pixels.
        int width = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;
        switch (level) {
            case MAX:
                dragHelper.setEdgeSize(width);
                break;
            case MED:
                dragHelper.setEdgeSize(width / 2);
                break;
            // Covers MIN: a fixed 20dp strip.
            default:
                dragHelper.setEdgeSize((int) (20 * density));
                break;
        }
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the gesture off, children get touches as in a plain FrameLayout.
        return enableGesture ? dragHelper.shouldInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move
        // and the final up event.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation until the view rests at 0 or at the full width.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
