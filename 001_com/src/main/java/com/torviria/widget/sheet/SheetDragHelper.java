package com.torviria.widget.sheet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.customview.widget.ViewDragHelper;

import com.vivo.springkit.rebound.SpringConfig;
import com.vivo.springkit.scorller.ReboundOverScroller;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class SheetDragHelper {
    // 标准运动：Standard motion
    public static final int TYPE_STANDARD = 0;
    // 普通运动：Normal motion
    public static final int TYPE_EASE = 1;
    // 减速运动：Slow down movement
    public static final int TYPE_DECELERATE = 2;
    // 强调运动：Emphasize movement
    public static final int TYPE_EMPHASIZED = 3;
    // 丝般顺滑的运动：Silky smooth movement
    public static final int TYPE_SMOOTH = 4;
    // 先经历加速，再经历减速运动：After undergoing acceleration, undergo deceleration sports
    public static final int TYPE_EASEINOUT = 5;


    /**
     * Used when the view is moved without a touch, as in flingViewTo, startScroll and slideViewTo.
     */
    public static final int INVALID_POINTER = -1;
    public float minFlingVelocity;
    public float maxFlingVelocity;
    /**
     * Static, so every helper shares it; the constructor hands its current value to the new
     * scroller.
     */
    public static Interpolator defaultInterpolator;
    /**
     * 标准滑动
     */
    public static final Interpolator standardInterpolator = new PathInterpolator(0.17f, 0.17f, 0.25f, 1.f);

    /**
     * 普通运动
     */
    public static final Interpolator easeInterpolator = new PathInterpolator(0.25f, 0.10f, 0.25f, 1.f);

    /**
     * 减速运动
     */
    public static final Interpolator decelerateInterpolator = new PathInterpolator(0.28f, 0.40f, 0.2f, 1.f);

    /**
     * 强调运动
     */
    public static final Interpolator emphasizedInterpolator = new PathInterpolator(0.28f, 0.80f, 0.3f, 1.f);

    /**
     * 丝般顺滑
     */
    public static final Interpolator smoothInterpolator = new PathInterpolator(0.20f, 0.60f, 0.3f, 1.f);

    /**
     * 先经历加速，再经历减速运动
     */
    public static final Interpolator easeInOutInterpolator = new PathInterpolator(0.50f, 0.20f, 0.5f, 1.f);


    static {
        defaultInterpolator = new PathInterpolator(0.17f, 0.17f, 0.25f, 1.f);
    }

    /**
     * Selects the settle interpolator for the given type; unknown types keep the current one.
     */
    public void setSettleInterpolator(int type) {
        // Writes the static default, so helpers created later also start with this curve; this
        // helper's scroller is updated below.
        switch (type) {
            case TYPE_EASE:
                defaultInterpolator = easeInterpolator;
                break;
            case TYPE_DECELERATE:
                defaultInterpolator = decelerateInterpolator;
                break;
            case TYPE_EMPHASIZED:
                defaultInterpolator = emphasizedInterpolator;
                break;
            case TYPE_SMOOTH:
                defaultInterpolator = smoothInterpolator;
                break;
            case TYPE_EASEINOUT:
                defaultInterpolator = easeInOutInterpolator;
                break;
            case TYPE_STANDARD:
                defaultInterpolator = standardInterpolator;
        }
        Interpolator interpolator = defaultInterpolator;
        // A null default falls back to the scroller's own interpolator.
        if (interpolator == null) {
            scroller.interpolator = new ReboundOverScroller.SettleInterpolator();
        } else {
            scroller.interpolator = interpolator;
        }
    }

    /**
     * True only while releaseView runs; settleCapturedViewAt throws when it is false.
     */
    public boolean settling;

    /**
     * A Callback is used as a communication channel with the ViewDragHelper
     * back to the parent view using it. <code>on*</code>methods are invoked on
     * significant events and several accessor methods are expected to be used
     * by the ViewDragHelper.
     */
    public static abstract class DragCallback {
        /**
         * Called when the captured view's position changes as the result of a drag or settle.
         * A request to redraw this view will occurr automatically, so this call is just for bookkeeping.
         *
         * @param changedView The captured view whose position changed
         * @param left        New X coordinate of the left edge of the view
         * @param top         New Y coordinate of the top edge of the view
         * @param dx          Horizontal distance since last callback to this one
         * @param dy          Vertical distance the view has moved since last callback to this one
         */
        public abstract void onViewPositionChanged(View changedView, int left, int top, int dx, int dy);

        /**
         * Restricts the motion of the dragged child view along the vertical axis.
         * <p>
         * Used to determine where to limit the scope of the finger's movement
         * when the view is captured.
         *
         * @param child
         * @param top    View's top edge position
         * @param dy     Distance to move. +dy goes down, -dy goes up
         * @return The new position of the top edge of the specified captured view , in pixels,
         * should control the distance of view movement
         */
        public abstract int clampViewPositionVertical(View child, int top, int dy);

    }


    public int mTouchSlop;
    public final int edgeSize;
    public int edgeSizeCurrent;
    public int dragState;
    public int activePointerId = INVALID_POINTER;
    public float[] lastY;
    public float[] initialX;
    public float[] initialY;
    public float[] lastX;
    public int[] initialEdgesTouched;
    public int[] edgesDragged;
    public int[] edgesReported;
    public int pointersDown;
    public VelocityTracker velocityTracker;
    public ReboundOverScroller scroller;
    public int maxSettleDuration = 6500;
    public final ViewGroup parentView;
    public View capturedView;
    public final DragCallback callback;

    /**
     * Returns the helper to idle when run; setDragState removes any pending post of it on every
     * call.
     */
    public final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            setDragState(ViewDragHelper.STATE_IDLE);
        }
    };

    /**
     * Create a new ViewDragHelper to interact with a user-managed parent View.
     * The cb interface provided will be used to notify the parent View of state
     * changes.
     *
     * @param context The parent View's Context.
     * @param parent  The parent View that this ViewDragHelper will be used to manage.
     * @param callback_    The callback that will be notified of changes to the state of the
     *                callback.
     */
    public SheetDragHelper(Context context, ViewGroup parent, DragCallback callback_) {
        if (callback_ == null) {
            throw new IllegalArgumentException("Callback may not be null");
        }
        parentView = parent;
        this.callback = callback_;
        final ViewConfiguration vc = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        // Edge band of 20dp rounded to pixels, e.g. density 2.75 gives (int) 55.5 = 55.
        edgeSize = (int) (20.0f * density + 0.5f);
        edgeSizeCurrent = edgeSize;
        mTouchSlop = vc.getScaledTouchSlop();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        scroller = new ReboundOverScroller(context, defaultInterpolator);
        // These spring configs are static on AxisScroller, so the values reach every scroller that
        // reads them, not only this one.
        SpringConfig scroll1Config = ReboundOverScroller.AxisScroller.relay1Config;
        scroll1Config.tension = 530.0;
        scroll1Config.friction = 50.0;
        SpringConfig scroll2Config = ReboundOverScroller.AxisScroller.relay2Config;
        scroll2Config.tension = 196.0;
        scroll2Config.friction = 26.0;
    }

    /**
     * Clears the tracked pointer state and releases the velocity tracker.
     */
    public void resetTracking() {
        activePointerId = INVALID_POINTER;
        // Only initialX is checked because saveInitialPointer allocates all seven arrays together;
        // they keep their size for reuse.
        if (initialX != null) {
            Arrays.fill(initialX, 0);
            Arrays.fill(initialY, 0);
            Arrays.fill(lastX, 0);
            Arrays.fill(lastY, 0);
            Arrays.fill(initialEdgesTouched, 0);
            Arrays.fill(edgesDragged, 0);
            Arrays.fill(edgesReported, 0);
            pointersDown = 0;
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

  
    /**
     * Only a direct child of parentView is accepted; moving to DRAGGING also moves a draggable
     * behavior to state 1.
     */
    public void captureChildView(View childView, int activePointerId) {
        if (childView.getParent() != parentView) {
            throw new IllegalArgumentException("captureChildView: parameter must be a descendant "
                    + "of the ViewDragHelper's tracked parent view (" + parentView + ")");
        }
        this.capturedView = childView;
        this.activePointerId = activePointerId;
        setDragState(ViewDragHelper.STATE_DRAGGING);
    }


    public final boolean isEdgeDragAllowed(float dx, float dy, int pointerId, int edge) {
        float adx = Math.abs(dx);
        float ady = Math.abs(dy);
        if ((initialEdgesTouched[pointerId] & edge) != edge || (0 & edge) == 0 ||
                (edgesReported[pointerId] & edge) == edge ||
                (edgesDragged[pointerId] & edge) == edge) {
            return false;
        }
        if (adx <= mTouchSlop && ady <= mTouchSlop) {
            return false;
        }
        return (edgesDragged[pointerId] & edge) == 0 && adx > mTouchSlop;
    }

    /**
     * Check if it's possible to capture the following view.
     *
     * @param toCapture
     * @param dy
     * @return
     */
    public final boolean canDragView(View toCapture, float dx, float dy) {
        if (toCapture == null) {
            return false;
        }
        // The callback must be a SheetDragCallback, or this cast throws ClassCastException.
        VBottomSheetBehavior behavior = ((VBottomSheetBehavior.SheetDragCallback) callback).getBehavior();
        // The drag range is parentHeight when hideable, else collapsedOffset; a range of 0 blocks
        // dragging whatever dy is.
        boolean canDrag = (behavior.hideable ? behavior.parentHeight : behavior.collapsedOffset) > 0;
        // Only vertical travel beyond touch slop counts; dx is ignored.
        return canDrag && Math.abs(dy) > mTouchSlop;
    }


    /**
     * Attempt to capture the given view for the given pointer.
     * <p>
     * Capture is refused while the sheet is dragging or a nested scrolling child is touched,
     * while the expanded sheet's scrolling child can still scroll up, and for any view
     * other than the sheet itself.
     */
    public boolean tryCaptureView(View toCapture, int pointerId) {
        // Capturing the current view again with the same pointer succeeds without rechecking.
        if (toCapture == capturedView && activePointerId == pointerId) {
            return true;
        }
        if (toCapture != null) {
            VBottomSheetBehavior.SheetDragCallback dragCallback = (VBottomSheetBehavior.SheetDragCallback) callback;
            VBottomSheetBehavior behavior = dragCallback.getBehavior();
            int state = behavior.state;
            boolean canCapture = false;
            // State 1 is what setDragState gives the behavior when a drag starts, so no new
            // capture happens mid-drag.
            if (state != 1 && !behavior.touchingScrollingChild) {
                boolean scrollingChildCanScrollUp = false;
                // In state 3 with the behavior's own pointer, a nested child that can still scroll
                // up keeps the gesture.
                if (state == 3 && behavior.activePointerId == pointerId) {
                    WeakReference<?> scrollingChildRef = behavior.scrollingChildRef;
                    View scrollingChild = scrollingChildRef != null ? (View) scrollingChildRef.get() : null;
                    scrollingChildCanScrollUp = scrollingChild != null && scrollingChild.canScrollVertically(-1);
                }
                if (!scrollingChildCanScrollUp) {
                    // Stamped before the view check, so it changes even when capture is then
                    // refused.
                    dragCallback.pauseTime = System.currentTimeMillis();
                    WeakReference<?> viewRef = behavior.viewRef;
                    // Only the sheet view held by the behavior can be captured.
                    canCapture = viewRef != null && viewRef.get() == toCapture;
                }
            }
            if (canCapture) {
                activePointerId = pointerId;
                captureChildView(toCapture, pointerId);
                return true;
            }
        }
        return false;
    }

    /**
     * Clamp the magnitude of value for absMin and absMax.
     * If the value is below the minimum, it will be clamped to zero.
     * If the value is above the maximum, it will be clamped to the maximum.
     *
     * @param value    Value to clamp
     * @param absMin   Absolute value of the minimum significant value to return
     * @param absMax   Absolute value of the maximum value to return
     * @return The clamped value with the same sign as {@code value}
     */
    public final float clampVelocity(float value, float absMin, float absMax) {
        // Example with absMin 50 and absMax 8000: 30 gives 0, -9000 gives -8000, 600 stays 600.
        final float absValue = Math.abs(value);
        if (absValue < absMin) return 0;
        if (absValue > absMax) return value > 0 ? absMax : -absMax;
        return value;
    }

    public final void clearPointer(int pointerId) {
        // Pointers never saved are skipped, so no array is indexed past a slot that was never
        // allocated.
        if (initialX != null && isPointerDown(pointerId)) {
            initialX[pointerId] = initialY[pointerId] = 0;
            lastX[pointerId] = lastY[pointerId] = 0;
            initialEdgesTouched[pointerId] = edgesDragged[pointerId] = edgesReported[pointerId] = 0;
            pointersDown &= ~(1 << pointerId);
        }
    }


    /**
     * Picks the target offset and state for the released sheet from the release velocity
     * and its current position, then settles it there.
     */
    public final void releaseView(float xvel, float yvel) {
        // settleCapturedViewAt succeeds only while this flag is set, which lasts until the settle
        // below has been started.
        settling = true;
        final View releasedChild = capturedView;
        final VBottomSheetBehavior behavior = ((VBottomSheetBehavior.SheetDragCallback) callback).getBehavior();
        int top;
        int targetState;
        // Negative yvel is an upward fling, which always opens the sheet further.
        if (yvel < 0) {
            if (behavior.fitToContents) {
                top = behavior.fitToContentsOffset;
                targetState = 3;
            } else {
                int currentTop = releasedChild.getTop();
                System.currentTimeMillis();
                top = behavior.halfExpandedOffset;
                // Below the half-expanded offset the sheet stops there; at or above it, it goes
                // fully expanded.
                if (currentTop > top) {
                    targetState = 6;
                } else {
                    top = behavior.getExpandedOffset();
                    targetState = 3;
                }
            }
        } else if (behavior.hideable && behavior.shouldHide(releasedChild, yvel)) {
            // A mostly vertical downward fling faster than 500 px/s hides the sheet outright.
            if (Math.abs(xvel) < Math.abs(yvel) && yvel > 500.0f) {
                top = behavior.parentHeight;
                targetState = 5;
            } else if (releasedChild.getTop() > (behavior.parentHeight + behavior.getExpandedOffset()) / 2) {
                top = behavior.parentHeight;
                targetState = 5;
            } else if (behavior.fitToContents) {
                top = behavior.fitToContentsOffset;
                targetState = 3;
            } else if (Math.abs(releasedChild.getTop() - behavior.getExpandedOffset())
                    >= Math.abs(releasedChild.getTop() - behavior.halfExpandedOffset)) {
                top = behavior.halfExpandedOffset;
                targetState = 6;
            } else {
                top = behavior.getExpandedOffset();
                targetState = 3;
            }
        } else if (yvel != 0 && !(Math.abs(xvel) > Math.abs(yvel))) {
            if (behavior.fitToContents) {
                top = behavior.collapsedOffset;
                targetState = 4;
            } else {
                int currentTop = releasedChild.getTop();
                // Goes to whichever of half-expanded and collapsed is nearer; at equal distance it
                // collapses.
                if (Math.abs(currentTop - behavior.halfExpandedOffset) < Math.abs(currentTop - behavior.collapsedOffset)) {
                    top = behavior.halfExpandedOffset;
                    targetState = 6;
                } else {
                    top = behavior.collapsedOffset;
                    targetState = 4;
                }
            }
        } else {
            // No usable vertical velocity: snap from the current top to the nearest resting
            // position.
            int currentTop = releasedChild.getTop();
            if (behavior.fitToContents) {
                // At equal distance the sheet collapses.
                if (Math.abs(currentTop - behavior.fitToContentsOffset) >= Math.abs(currentTop - behavior.collapsedOffset)) {
                    top = behavior.collapsedOffset;
                    targetState = 4;
                } else {
                    top = behavior.fitToContentsOffset;
                    targetState = 3;
                }
            } else {
                int halfExpandedOffset = behavior.halfExpandedOffset;
                if (currentTop >= halfExpandedOffset) {
                    if (Math.abs(currentTop - halfExpandedOffset) < Math.abs(currentTop - behavior.collapsedOffset)) {
                        top = behavior.halfExpandedOffset;
                        targetState = 6;
                    } else {
                        top = behavior.collapsedOffset;
                        targetState = 4;
                    }
                } else if (currentTop >= Math.abs(currentTop - behavior.collapsedOffset)) {
                    top = behavior.halfExpandedOffset;
                    targetState = 6;
                } else {
                    top = behavior.getExpandedOffset();
                    targetState = 3;
                }
            }
        }
        behavior.settleTo(releasedChild, targetState, top, true);
        settling = false;
        // If starting the settle left the helper in DRAGGING, drop it to idle so capturedView is
        // cleared.
        if (dragState == ViewDragHelper.STATE_DRAGGING) {
            setDragState(ViewDragHelper.STATE_IDLE);
        }
    }

    /**
     * Find the topmost child under the given point.
     *
     * @param x X position to test in the parent's coordinate system
     * @param y Y position to test in the parent's coordinate system
     * @return The topmost child view under (x, y) or null if none found.
     */
    public View findTopChildUnder(final int x, final int y) {
        // Walks children from last to first, so the child drawn on top wins; right and bottom
        // edges are exclusive.
        final int childCount = parentView.getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            final View child = parentView.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() &&
                    y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * 弹簧回弹的效果
     *
     * @param finalLeft
     * @param finalTop
     * @param yvel
     * @return
     */
    public final boolean smoothSlideViewTo(int finalLeft, int finalTop, int yvel) {
        // capturedView must be set; only the vertical axis springs, and dx matters only for the
        // no-move check.
        final int startLeft = capturedView.getLeft();
        final int startTop = capturedView.getTop();
        final int dx = finalLeft - startLeft;
        final int dy = finalTop - startTop;
        // Already in place: stop any running scroll and go idle.
        if (dx == 0 && dy == 0) {
            scroller.finishAll();
            setDragState(ViewDragHelper.STATE_IDLE);
            return false;
        }
        // Velocity is bounded by maxSettleDuration on both sides, e.g. -9000 with the default 6500
        // becomes -6500.
        if (yvel < 0) {
            yvel = Math.max(yvel, -maxSettleDuration);
        } else {
            yvel = Math.min(yvel, maxSettleDuration);
        }
        scroller.startYSpringback(startTop, finalTop, yvel);
        setDragState(ViewDragHelper.STATE_SETTLING);
        return true;
    }

    public final boolean smoothSlideViewToWithVelocity(int finalLeft, int finalTop, int xvel, int yvel) {
        final int startLeft = capturedView.getLeft();
        final int startTop = capturedView.getTop();
        final int dx = finalLeft - startLeft;
        final int dy = finalTop - startTop;

        if (dx == 0 && dy == 0) {
            scroller.finishAll();
            setDragState(ViewDragHelper.STATE_IDLE);
            return false;
        }

        final int minF = (int) minFlingVelocity;
        final int maxF = (int) maxFlingVelocity;

        // Speeds under the minimum fling velocity count as 0; those above the maximum are clipped
        // with their sign kept.
        if (Math.abs(yvel) < minF) {
            yvel = 0;
        } else if (Math.abs(yvel) > maxF) {
            if (yvel > 0) {
                yvel = maxF;
            } else {
                yvel = -maxF;
            }
        }

        VBottomSheetBehavior behavior = ((VBottomSheetBehavior.SheetDragCallback) callback).getBehavior();
        // Same drag range as canDragView; it scales the duration when there is no velocity.
        int range = behavior.hideable ? behavior.parentHeight : behavior.collapsedOffset;
        int duration = 0;
        if (dy != 0) {
            final int height = parentView.getHeight();
            final int halfHeight = height / 2;
            // Share of the parent height covered by the move, capped at 1.
            final float distanceRatio = Math.min(1.0f, (float) Math.abs(dy) / height);
            final float distance = (float) Math.sin((distanceRatio - 0.5f) * 0.47123894f) * halfHeight + halfHeight;

            final int absYVel = Math.abs(yvel);
            if (absYVel > 0) {
                // Example: height 2000, dy 500, yvel 4000 gives ratio 0.25, distance about 882.5,
                // and 60 + 221 * 4 * 0.2 = 236 ms.
                duration = (int) (distanceRatio * 240.0f + Math.round(Math.abs(distance / absYVel) * 1000.0f) * 4 * 0.2f);
            } else {
                // Example: dy 400 over a range of 1600 gives 1.25 * 256 = 320, cut to 300 below; a
                // range of 0 gives an infinite ratio that the cap also turns into 300.
                final float relativeDy = (float) Math.abs(dy) / range;
                duration = (int) ((relativeDy + 1.0f) * 256.0f);
            }
            // 动画时间默认最大 300
            duration = Math.min(duration, 300);
        }
        // Both axes start a timed scroll with the same duration, which is 0 when dy is 0.
        scroller.state = 0;
        scroller.scrollerX.startTimedScroll(startLeft, dx, duration);
        scroller.scrollerY.startTimedScroll(startTop, dy, duration);
        setDragState(ViewDragHelper.STATE_SETTLING);

        return true;
    }


    /**
     * Ids must be below 32: an int shift uses only the low five bits, so id 33 would read bit 1.
     */
    public final boolean isPointerDown(int pointerId) {
        return (pointersDown & 1 << pointerId) != 0;
    }

    public final void releaseWithVelocity() {
        // Units of 1000 give pixels per second, matching the fling limits; needs a live
        // velocityTracker holding the active pointer's samples.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        final float xvel = clampVelocity(
                velocityTracker.getXVelocity(activePointerId),
                minFlingVelocity, maxFlingVelocity);
        final float yvel = clampVelocity(
                velocityTracker.getYVelocity(activePointerId),
                minFlingVelocity, maxFlingVelocity);
        releaseView(xvel, yvel);
    }

    public final void updateEdgeDragState(float dx, float dy, int pointerId) {
        int edgesChecked = 0;
        if (isEdgeDragAllowed(dx, dy, pointerId, ViewDragHelper.EDGE_LEFT)) {
            edgesChecked |= ViewDragHelper.EDGE_LEFT;
        }
        // Vertical edges pass dy first, so the first argument is always the motion across that
        // edge.
        if (isEdgeDragAllowed(dy, dx, pointerId, ViewDragHelper.EDGE_TOP)) {
            edgesChecked |= ViewDragHelper.EDGE_TOP;
        }
        if (isEdgeDragAllowed(dx, dy, pointerId, ViewDragHelper.EDGE_RIGHT)) {
            edgesChecked |= ViewDragHelper.EDGE_RIGHT;
        }
        if (isEdgeDragAllowed(dy, dx, pointerId, ViewDragHelper.EDGE_BOTTOM)) {
            edgesChecked |= ViewDragHelper.EDGE_BOTTOM;
        }
        if (edgesChecked != 0) {
            edgesDragged[pointerId] |= edgesChecked;
        }
    }

    public final void saveInitialPointer(float x, float y, int pointerId) {
        // Arrays grow to exactly pointerId + 1 with old entries copied, so every id up to the
        // largest seen has a slot.
        if (initialX == null || initialX.length <= pointerId) {
            // Grow our arrays
            float[] imx = new float[pointerId + 1];
            float[] imy = new float[pointerId + 1];
            float[] lmx = new float[pointerId + 1];
            float[] lmy = new float[pointerId + 1];
            int[] iit = new int[pointerId + 1];
            int[] edd = new int[pointerId + 1];
            int[] edr = new int[pointerId + 1];
            if (initialX != null) {
                System.arraycopy(initialX, 0, imx, 0, initialX.length);
                System.arraycopy(initialY, 0, imy, 0, initialY.length);
                System.arraycopy(lastX, 0, lmx, 0, lastX.length);
                System.arraycopy(lastY, 0, lmy, 0, lastY.length);
                System.arraycopy(initialEdgesTouched, 0, iit, 0, initialEdgesTouched.length);
                System.arraycopy(edgesDragged, 0, edd, 0, edgesDragged.length);
                System.arraycopy(edgesReported, 0, edr, 0, edgesReported.length);
            }
            initialX = imx;
            initialY = imy;
            lastX = lmx;
            lastY = lmy;
            initialEdgesTouched = iit;
            edgesDragged = edd;
            edgesReported = edr;
        }
        lastX[pointerId] = initialX[pointerId] = x;
        lastY[pointerId] = initialY[pointerId] = y;
        // Edges of the parent that lie within edgeSizeCurrent of the touch point
        int edgesTouched = 0;
        // Example: with edgeSizeCurrent 55 and parent top 0, y = 40 marks EDGE_TOP.
        if ((int) x < parentView.getLeft() + edgeSizeCurrent) {
            edgesTouched |= ViewDragHelper.EDGE_LEFT;
        }
        if ((int) y < parentView.getTop() + edgeSizeCurrent) {
            edgesTouched |= ViewDragHelper.EDGE_TOP;
        }
        if ((int) x > parentView.getRight() - edgeSizeCurrent) {
            edgesTouched |= ViewDragHelper.EDGE_RIGHT;
        }
        if ((int) y > parentView.getBottom() - edgeSizeCurrent) {
            edgesTouched |= ViewDragHelper.EDGE_BOTTOM;
        }
        initialEdgesTouched[pointerId] = edgesTouched;
        // The bit is set last, so isPointerDown turns true only once the slot is filled.
        pointersDown |= 1 << pointerId;
    }

    public final void saveLastPositions(MotionEvent ev) {
        final int count = ev.getPointerCount();
        for (int i = 0; i < count; i++) {
            final int pointerId = ev.getPointerId(i);
            // Only pointers saved by saveInitialPointer are updated; others may have no slot.
            if (isPointerDown(pointerId)) {
                final float x = ev.getX(i);
                final float y = ev.getY(i);
                lastX[pointerId] = x;
                lastY[pointerId] = y;
            }
        }
    }

    /**
     * Set the state of DragView.
     * STATE_IDLE,
     * STATE_DRAGGING,
     * STATE_SETTLING
     *
     * @param state
     */
    public void setDragState(int state) {
        // Cancels any pending idle post, even when the state does not change.
        parentView.removeCallbacks(settleRunnable);
        if (dragState != state) {
            dragState = state;
            // The behavior moves to state 1 only on an actual change into DRAGGING, and only when
            // draggable.
            if (state == ViewDragHelper.STATE_DRAGGING) {
                VBottomSheetBehavior behavior = ((VBottomSheetBehavior.SheetDragCallback) callback).getBehavior();
                if (behavior.draggable) {
                    behavior.setStateInternal(1);
                }
            }
            // Going idle always drops the captured view.
            if (dragState == ViewDragHelper.STATE_IDLE) {
                capturedView = null;
            }
        }
    }

    /**
     * Settles the captured view at the given position. Only valid while a release
     * is being handled; otherwise an IllegalStateException is thrown.
     *
     * @param finalLeft Settle to this left position
     * @param finalTop  Settle to this top position
     * @param yvel      Maximum magnitude of the settle velocity
     * @return true if the view has to move, false if it is already there
     */
    public boolean settleCapturedViewAt(int finalLeft, int finalTop, int yvel) {
        if (!settling) {
            throw new IllegalStateException(
                    "Cannot settleCapturedViewAt outside of a call to Callback#onViewReleased");
        }

        // The yvel argument becomes the bound applied in smoothSlideViewTo; the speed itself is
        // the tracker's current Y velocity, so velocityTracker must still be live.
        maxSettleDuration = yvel;
        int lastTouchX = (int) velocityTracker.getXVelocity(activePointerId);
        int lastTouchY = (int) velocityTracker.getYVelocity(activePointerId);

        return smoothSlideViewTo(finalLeft, finalTop, lastTouchY);
    }

    /**
     * Moves the given child to (finalLeft, finalTop) without a tracked pointer.
     *
     * @param captureChild Child view to move
     * @return true if the view has to move, false if it is already there
     */
    public boolean flingViewTo(View captureChild, int finalLeft, int finalTop) {
        // Moves without a pointer; velocity 0 makes the duration depend on distance alone, capped
        // at 300 ms.
        this.capturedView = captureChild;
        this.activePointerId = INVALID_POINTER;

        boolean result = smoothSlideViewToWithVelocity(finalLeft, finalTop, 0, 0);
        // setDragState clears capturedView only on a change, so this covers a helper that was
        // already idle.
        if (!result && dragState == ViewDragHelper.STATE_IDLE && this.capturedView != null) {
            this.capturedView = null;
        }

        return result;
    }

    /**
     * Moves the given child to (finalLeft, finalTop) over the given duration.
     */
    public boolean startScroll(View captureChild, int finalLeft, int finalTop, int duration) {
        this.capturedView = captureChild;
        this.activePointerId = INVALID_POINTER;

        final int startLeft = captureChild.getLeft();
        final int startTop = this.capturedView.getTop();
        final int dx = finalLeft - startLeft;
        final int dy = finalTop - startTop;
        boolean result = false;
        if (dx == 0 && dy == 0) {
            scroller.finishAll();
            setDragState(ViewDragHelper.STATE_IDLE);
        } else {
            // The duration is used as given, with no 300 ms cap.
            scroller.state = 0;
            scroller.scrollerX.startTimedScroll(startLeft, dx, duration);
            scroller.scrollerY.startTimedScroll(startTop, dy, duration);
            setDragState(ViewDragHelper.STATE_SETTLING);
            result = true;
        }

        // Covers a helper that was already idle, where setDragState leaves capturedView set.
        if (!result && dragState == ViewDragHelper.STATE_IDLE && capturedView != null) {
            capturedView = null;
        }

        return result;
    }

    /**
     * Animate the view <code>child</code> to the given (left, top) position.
     * <p>
     * If this method returns false there is no further work to do to complete the movement.
     * <p>
     * This operation does not count as a capture event,
     * though it will usually be followed by one.
     * Calling this method will also
     * set the drag state to STATE_SETTLING as well as stopping
     * any previous settles in progress.
     *
     * @param child      Child view to capture and animate
     * @param finalLeft  Final X coordinate
     * @param finalTop   Final Y coordinate
     * @return true if the view has to move, false if it is already there
     */
    public boolean slideViewTo(View child, int finalLeft, int finalTop) {
        this.capturedView = child;
        this.activePointerId = INVALID_POINTER;

        // Velocity 0 makes the spring settle from rest.
        boolean result = smoothSlideViewTo(finalLeft, finalTop, 0);
        // Covers a helper that was already idle, where setDragState leaves capturedView set.
        if (!result && dragState == ViewDragHelper.STATE_IDLE && this.capturedView != null) {
            this.capturedView = null;
        }

        return result;
    }
}
