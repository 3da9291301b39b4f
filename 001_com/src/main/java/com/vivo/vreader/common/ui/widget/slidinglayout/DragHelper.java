/*
 * A drag goes from IDLE to DRAGGING when the parent calls captureChildView, and back to IDLE when
 * processTouchEvent sees up or cancel and hands the child to onViewReleased. smoothSlideViewTo
 * moves to SETTLING and starts the scroller, and nothing in this class advances it afterwards.
 * Every event passed to either touch method also goes into one VelocityTracker, cleared on each
 * down and recycled by cancel. Finger moves pass through the callback's clamp methods before the
 * child is offset.
 */
package com.vivo.vreader.common.ui.widget.slidinglayout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Drags one child of a parent view with the finger and settles it at a target position with a
 * scroller. The parent decides when a drag starts (captureChildView), feeds its touch events in,
 * and drives the settling from computeScroll with scroller, capturedView and dragState, ending it
 * by posting setIdleRunnable. The Callback clamps the position and hears of every move.
 */
public class DragHelper {

    /**
     * dragState holds one of these; onViewDragStateChanged is called only when the value really
     * changes.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    /** The longest settle, in ms. */
    public static final int MAX_SETTLE_DURATION = 600;

    public abstract static class Callback {
        public void onViewDragStateChanged(int state) {
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewCaptured(View capturedChild, int activePointerId) {
        }

        public void onViewReleased(View releasedChild, float xVelocity, float yVelocity) {
        }

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }
    }

    public final ViewGroup parentView;
    public final Callback callback;
    public int touchSlop;
    /**
     * Upper bound, in pixels per second, for the velocities handed to onViewReleased.
     */
    public final float maxVelocity;
    public int dragState = STATE_IDLE;
    public View capturedView;
    /**
     * -1 means no pointer; a move then reads pointer index 0.
     */
    public int activePointerId = -1;
    public SlidingScroller scroller;
    public VelocityTracker velocityTracker;
    public float lastX;
    public float lastY;

    /**
     * Posted by the parent to end a settle; setDragState removes it first, so a stale post cannot
     * end a drag or settle begun after it was posted.
     */
    public final Runnable setIdleRunnable = new Runnable() {
        @Override
        public void run() {
            setDragState(STATE_IDLE);
        }
    };

    public DragHelper(Context context, ViewGroup parentView, Callback callback) {
        if (parentView == null || callback == null) {
            throw new IllegalArgumentException("parent view and callback may not be null");
        }
        this.parentView = parentView;
        this.callback = callback;
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.touchSlop = vc.getScaledTouchSlop();
        this.maxVelocity = vc.getScaledMaximumFlingVelocity();
        this.scroller = new SlidingScroller(context, null);
    }

    public void setDragState(int state) {
        // Runs even when the state is unchanged, so any pending idle post is dropped on every
        // state set.
        parentView.removeCallbacks(setIdleRunnable);
        if (dragState != state) {
            dragState = state;
            callback.onViewDragStateChanged(state);
            if (state == STATE_IDLE) {
                // Once idle there is no captured child, so a later move cannot drag a view left
                // over from an earlier gesture.
                capturedView = null;
            }
        }
    }

    /** Starts dragging child (a child of the parent view) with the given pointer. */
    public void captureChildView(View child, int pointerId) {
        // A null child or one not directly inside parentView is ignored and the state stays as it
        // was.
        if (child == null || child.getParent() != parentView) {
            return;
        }
        capturedView = child;
        activePointerId = pointerId;
        // The callback runs before the state becomes DRAGGING, so it still sees the previous
        // state.
        callback.onViewCaptured(child, pointerId);
        setDragState(STATE_DRAGGING);
    }

    /** Forgets the pointer and the tracked velocity; a settle in progress goes on. */
    public void cancel() {
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Settles child at (finalLeft, finalTop); the parent moves it on each computeScroll. Returns
     * whether there is any way to go.
     */
    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        if (child == null) {
            return false;
        }
        // The pointer is dropped because the scroller, not the finger, moves the child from here
        // on.
        capturedView = child;
        activePointerId = -1;
        int startLeft = child.getLeft();
        int startTop = child.getTop();
        int dx = finalLeft - startLeft;
        int dy = finalTop - startTop;
        // Nothing to settle: the scroller stops and the state goes idle. If it was already idle,
        // setDragState changes nothing and capturedView stays set to child.
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            setDragState(STATE_IDLE);
            return false;
        }
        // range is at least 1 so an unlaid-out parent of size 0 cannot divide by zero; with range
        // 1 any real distance gives the full 600 ms.
        int range = Math.max(1, Math.max(parentView.getWidth(), parentView.getHeight()));
        float distance = (float) Math.sqrt((double) dx * dx + (double) dy * dy);
        // Duration grows with distance relative to the parent's larger side. Example: parent 1080
        // by 1920, dx 300, dy 400 gives distance 500 and 600 * 500 / 1920 = 156 ms; a distance at
        // or beyond 1920 is capped at 600 ms, and the result is never below 1 ms.
        int duration = Math.max(1, Math.min(MAX_SETTLE_DURATION, (int) (MAX_SETTLE_DURATION * distance / range)));
        scroller.startScroll(startLeft, startTop, dx, dy, duration);
        setDragState(STATE_SETTLING);
        return true;
    }

    /** Tracks the gesture; true while a child is being dragged. */
    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        // Tracking comes first so a down event clears the tracker before it is added.
        trackVelocity(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
            activePointerId = ev.getPointerId(0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            cancel();
        }
        // Interception alone never starts a drag; it reports true only after captureChildView has
        // set DRAGGING.
        return dragState == STATE_DRAGGING;
    }

    /** Moves the captured child with the finger and releases it on up or cancel. */
    public void processTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex returns -1 once the tracked pointer is gone, and the check
                // below falls back to the first pointer.
                int index = activePointerId == -1 ? 0 : ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    index = 0;
                }
                float x = ev.getX(index);
                float y = ev.getY(index);
                if (dragState == STATE_DRAGGING && capturedView != null) {
                    int dx = (int) (x - lastX);
                    int dy = (int) (y - lastY);
                    // The child is moved from its current position by the finger's step, so
                    // repeated moves add up.
                    dragTo(capturedView.getLeft() + dx, capturedView.getTop() + dy, dx, dy);
                }
                // Updated even when not dragging, so a drag captured mid-gesture measures its
                // first step from the last move rather than from the down.
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragState == STATE_DRAGGING) {
                    // Only an up passes velocity; a cancel releases the child with zero velocity.
                    release(true);
                }
                // cancel runs after release so the tracker is still alive when release reads the
                // velocity.
                cancel();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragState == STATE_DRAGGING) {
                    release(false);
                }
                cancel();
                break;
            default:
                break;
        }
    }

    public void dragTo(int left, int top, int dx, int dy) {
        View view = capturedView;
        int oldLeft = view.getLeft();
        int oldTop = view.getTop();
        // The clamp is asked only on an axis that moved. The Callback defaults return 0, so
        // without an override the child jumps to 0 on that axis: at left 100 with dx 5 it is
        // offset by -100.
        int clampedX = dx != 0 ? callback.clampViewPositionHorizontal(view, left, dx) : oldLeft;
        int clampedY = dy != 0 ? callback.clampViewPositionVertical(view, top, dy) : oldTop;
        if (dx != 0) {
            view.offsetLeftAndRight(clampedX - oldLeft);
        }
        if (dy != 0) {
            view.offsetTopAndBottom(clampedY - oldTop);
        }
        // The reported move is the clamped one, so a clamp that holds the child still produces no
        // onViewPositionChanged.
        int movedX = clampedX - oldLeft;
        int movedY = clampedY - oldTop;
        if (movedX != 0 || movedY != 0) {
            callback.onViewPositionChanged(view, clampedX, clampedY, movedX, movedY);
        }
    }

    public void release(boolean withVelocity) {
        float xVelocity = 0f;
        float yVelocity = 0f;
        if (withVelocity && velocityTracker != null) {
            // 1000 gives pixels per second, limited to maxVelocity in either direction.
            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
            xVelocity = velocityTracker.getXVelocity();
            yVelocity = velocityTracker.getYVelocity();
        }
        View released = capturedView;
        // The callback may call smoothSlideViewTo here; the state is then SETTLING, the check
        // below fails, and the settle keeps running instead of being set idle.
        callback.onViewReleased(released, xVelocity, yVelocity);
        if (dragState == STATE_DRAGGING) {
            setDragState(STATE_IDLE);
        }
    }

    public void trackVelocity(MotionEvent ev) {
        // Clearing on each down keeps the previous gesture's movement out of the new velocity.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && velocityTracker != null) {
            velocityTracker.clear();
        }
        // Obtained lazily because cancel recycles it at the end of every gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }
}
