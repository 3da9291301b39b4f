/*
 * Turns raw touch events into a dragged view position and, on release, into docking motions toward
 * the nearer horizontal edge. dispatchTouchEvent must see every event first: it records raw
 * coordinates and feeds the velocity tracker, which onActionDown, onActionMove and onActionUp then
 * read. Moves write offsetX and offsetY, which go to the update listeners, and the end listeners
 * hear once the motion stops. Subclasses supply isIdle and loadParams, which the constructor calls
 * after density is set. onActionUp casts this to WaterSlideAnimEdgeHelper and drives that class's
 * fields and animators.
 */
package com.vivo.springkit.waterslide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.WindowManager;

import com.vivo.springkit.google.FlingAnimation;
import com.vivo.springkit.scorller.OverScrollCallback;
import com.vivo.springkit.scorller.ReboundOverScroller;
import com.vivo.springkit.utils.SpringKitLog;
import com.vivo.springkit.waterslide.listener.ScrollPositionListener;
import com.vivo.springkit.waterslide.listener.SpringEndListener;
import com.vivo.springkit.waterslide.listener.SpringStateListener;
import com.vivo.springkit.wrapper.FloatWrapper;

import java.util.ArrayList;

public abstract class WaterSlideAnimBase<T extends WaterSlideAnimBase<T>> {
    private static final String TAG = "WaterSlideAnimBase";
    public final Context context;
    /**
     * Sliding range in screen pixels. The constructor sets it to the full display width and to the
     * display height less the navigation bar, and setSlidingRange replaces it.
     */
    public float leftBound;
    public float topBound;
    public float rightBound;
    public float bottomBound;
    public float prevTouchX;
    public float prevTouchY;
    public float touchX;
    public float touchY;
    /**
     * Finger offset inside the view at ACTION_DOWN, so the touch position minus this base gives
     * the view's top-left position.
     */
    public float scrollBaseX;
    public float scrollBaseY;
    /**
     * Current view position in pixels. Drags, animations and the scroller relays write it, and it
     * is reported to the update listeners.
     */
    public int offsetX;
    public int offsetY;
    public boolean isDragging = false;
    public boolean isFlinging = false;
    /**
     * Set true at each release and false by endAnimation. The handler and both scroller relays
     * test it together with isIdle, so endAnimation fires only once per release.
     */
    public volatile boolean animationActive = true;
    /**
     * End listeners get onSpringStateChanged(isCancel) from endAnimation, and update listeners get
     * onScrolled from notifyUpdateListeners.
     */
    public final ArrayList<SpringStateListener> endListeners = new ArrayList<>();
    public final ArrayList<ScrollPositionListener> updateListeners = new ArrayList<>();
    public final ArrayList<SpringEndListener> overScrollListeners = new ArrayList<>();
    public boolean enabled = true;
    public boolean resetStateOnEnd = false;
    /**
     * Cleared when dragMove passes scrollThreshold, and at each release when resetStateOnEnd is
     * set.
     */
    public boolean isFlingLocked = false;
    /**
     * At 0, dragMove accepts only non-negative moves, and at 1 only non-positive ones. At -1 it
     * accepts both but never starts baseAnimator.
     */
    public int scrollDirection = -1;

    /**
     * Ends the animation when message 1 arrives while everything is idle and still active. The
     * no-argument Handler constructor binds to the current thread's Looper, so the outer
     * constructor must run on a thread that has one.
     */
    public class EndAnimHandler extends Handler {
        public EndAnimHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && WaterSlideAnimBase.this.isIdle() && WaterSlideAnimBase.this.animationActive) {
                WaterSlideAnimBase.this.endAnimation(false);
            }
        }
    }

    public float xVelocity;
    public float yVelocity;
    public final float density;
    /**
     * Gap kept between a docked view and the edge, 10dp rounded: at density 3, 10 * 3 + 0.5 = 30.5
     * gives 30px.
     */
    public int edgeMargin;
    public ReboundOverScroller horizontalScroller;
    public OverScrollCallback horizontalScrollListener;
    public ReboundOverScroller verticalScroller;
    public OverScrollCallback verticalScrollListener;
    /**
     * Velocity limits in pixels per second, set by loadParams. Below minVelocity a component
     * counts as zero, above maxVelocity it is capped, and a release faster than minEscapeVelocity
     * takes the fling branch.
     */
    public float minEscapeVelocity;
    public float minVelocity;
    public float maxVelocity;
    public float navigationBarHeight;
    public VelocityTracker velocityTracker;
    public FloatWrapper rollbackWrapper;
    public FlingAnimation rollbackSpring;
    public FloatWrapper flingWrapper;
    public FlingAnimation flingSpring;
    public ValueAnimator baseAnimator;
    public ValueAnimator positionAnimator;
    public ValueAnimator overScrollAnimator;
    /**
     * 33dp, the distance a drag must pass beyond its start before dragMove starts baseAnimator.
     */
    public float scrollThreshold;
    public WindowManager windowManager;
    public int width;
    public int height;
    /**
     * Physical display height after the rotation swap, used to derive bottomBound.
     */
    public int displayHeight;

    public WaterSlideAnimBase(Context context2, WindowManager windowManager2, int width2, int height2) {
        new EndAnimHandler();
        SpringKitLog.logDebug(TAG, "VERSION: _v2.1.1.28_");
        this.context = context2;
        this.windowManager = windowManager2;
        this.width = width2;
        this.height = height2;
        this.density = context2.getResources().getDisplayMetrics().density;
        this.edgeMargin = (int) ((10.0f * this.density) + 0.5f);
        SpringKitLog.logDebug(TAG, "width: " + this.width + ", height: " + this.height + ", density: " + this.density);
        this.navigationBarHeight = 0.0f;
        // With gesture navigation off (the setting is 0 or absent), the android
        // navigation_bar_height dimension is taken off the usable height. Otherwise the bar height
        // stays 0.
        if (Settings.Secure.getInt(context2.getContentResolver(), "navigation_gesture_on", 0) == 0) {
            Resources res = context2.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                this.navigationBarHeight = (float) res.getDimensionPixelSize(resourceId);
            }
        }
        SpringKitLog.logDebug(TAG, "NavigationBarHeight: " + this.navigationBarHeight);
        DisplayMetrics metrics = new DisplayMetrics();
        // A null window manager is replaced by the system window service. WaterSlideAnimEdgeHelper
        // always passes null.
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) context2.getSystemService("window");
        }
        // getRealMetrics includes the system bars, which is why the navigation bar is subtracted
        // from bottomBound below.
        this.windowManager.getDefaultDisplay().getRealMetrics(metrics);
        int w = metrics.widthPixels;
        this.displayHeight = metrics.heightPixels;
        WindowManager windowManager3 = this.windowManager;
        Display defaultDisplay;
        int rotation;
        if (windowManager3 != null && (defaultDisplay = windowManager3.getDefaultDisplay()) != null) {
            rotation = defaultDisplay.getRotation();
        } else {
            rotation = 0;
        }
        // Swap so that width and height follow the current orientation
        if (rotation == 0 || rotation == 2) {
            int h = this.displayHeight;
            // Rotations 0 and 2 are treated as portrait, which keeps the width as the smaller
            // side. For example, 2400x1080 reported at rotation 0 becomes 1080 wide and 2400 high.
            if (w > h) {
                this.displayHeight = w;
                w = h;
            }
        } else {
            int h = this.displayHeight;
            if (w < h) {
                this.displayHeight = w;
                w = h;
            }
        }
        this.leftBound = 0.0f;
        this.topBound = 0.0f;
        this.rightBound = (float) w;
        // For example, a display 2400 high with a 126px bar gives bottomBound 2274.
        this.bottomBound = ((float) this.displayHeight) - this.navigationBarHeight;
        SpringKitLog.logDebug(TAG, "init sliding range:(" + this.leftBound + "-" + this.topBound + "-" + this.rightBound + "-" + this.bottomBound + ")");
        // loadParams runs here, after density is set but before the subclass's field initializers
        // and constructor body.
        loadParams();
        this.scrollThreshold = this.density * 33.0f;
        // baseAnimator carries out dragMove's catch-up move over 220 ms, and its updates go to
        // ScrollAnimatorUpdater.
        this.baseAnimator = new ValueAnimator();
        com.android.tools.r8.a_2.z0(this.baseAnimator.setDuration(220L));
        this.baseAnimator.addUpdateListener(new ScrollAnimatorUpdater(this));
    }

    public abstract void loadParams();

    public abstract boolean isIdle();

    /**
     * Notifies every non-null end listener with isCancel and prunes the nulls. It then clears
     * animationActive so the idle checks do not end the same motion again.
     */
    public void endAnimation(boolean isCancel) {
        for (int i = 0; i < this.endListeners.size(); i++) {
            if (this.endListeners.get(i) != null) {
                this.endListeners.get(i).onSpringStateChanged(isCancel);
            }
        }
        WaterSlideUtils.removeNullEntries(this.endListeners);
        this.animationActive = false;
        SpringKitLog.logDebug(TAG, "anim end!");
    }

    /**
     * State 0 comes from onActionMove during a drag, and state 1 from the scroller relays. The
     * size is re-read on each pass, so listeners added during notification are also called.
     */
    public void notifyUpdateListeners(int currX, int currY, int state) {
        SpringKitLog.logDebug(TAG, "animUpdateListenerInternal: " + currX + ", " + currY + ", " + state);
        for (int i = 0; i < this.updateListeners.size(); i++) {
            if (this.updateListeners.get(i) != null) {
                this.updateListeners.get(i).onScrolled(currX, currY, state);
            }
        }
        WaterSlideUtils.removeNullEntries(this.updateListeners);
    }

    /**
     * Moves offsetX half as far as the finger has gone from oldXY. The move is restricted to one
     * direction when scrollDirection is 0 or 1.
     */
    public void dragMove(float newXY, float oldXY) {
        if (newXY != oldXY) {
            float offset = newXY - oldXY;
            // Moves against the allowed direction are dropped before offsetX changes.
            int i = this.scrollDirection;
            if (i == 0) {
                if (offset < 0.0f) {
                    return;
                }
            } else if (i == 1 && offset > 0.0f) {
                return;
            }
            // The divisor evaluates to 2 for any offset. With oldXY 100 and offset 40, the result
            // is (int)(20 + 100 + 0.5) = 120.
            this.offsetX = (int) ((offset / (((float) Math.pow((double) (Math.abs(offset) / this.scrollThreshold), 2.0d)) * 0.0f + 2.0f)) + oldXY + 0.5f);
            int i2 = this.scrollDirection;
            if (i2 == 0) {
                // Once the view is more than scrollThreshold past oldXY, baseAnimator carries it
                // from offsetX to the finger's true position, touchX - scrollBaseX.
                if (this.offsetX > (int) (oldXY + this.scrollThreshold + 0.5f)) {
                    this.isFlingLocked = false;
                    this.baseAnimator.setFloatValues(new float[]{(float) this.offsetX, (this.touchX - this.scrollBaseX) + 0.5f});
                    this.baseAnimator.start();
                }
            } else if (i2 == 1 && this.offsetX < (int) ((oldXY - this.scrollThreshold) + 0.5f)) {
                this.isFlingLocked = false;
                this.baseAnimator.setFloatValues(new float[]{(float) this.offsetX, (this.touchX - this.scrollBaseX) + 0.5f});
                this.baseAnimator.start();
            }
        }
    }

    /**
     * Handles a drag beyond the sliding range. Orientation 0 is left, 1 right, 2 top and 3 bottom.
     * oldXY is the touch coordinate at which the view would sit exactly on that bound, so offset
     * is how far the finger has gone past it.
     */
    public final void applyOverScroll(float newXY, float oldXY, int orientation) {
        if (newXY != oldXY) {
            float offset = newXY - oldXY;
            float range;
            if (orientation == 0) {
                // Given the callers, range reduces to the touch's distance from the view's edge on
                // that side: scrollBaseX for 0, and scrollBaseX - width in size for 1. A zero
                // range, as for a touch on that very edge, leaves the offsets unchanged for this
                // move.
                range = Math.abs(oldXY - this.leftBound);
            } else if (orientation == 1) {
                range = Math.abs(oldXY - this.rightBound);
            } else if (orientation == 2) {
                range = Math.abs(oldXY - this.topBound);
            } else {
                range = Math.abs(oldXY - this.bottomBound);
            }
            if (range != 0.0f) {
                // The divisor evaluates to 2, so the view moves by half the overshoot. Bound 880,
                // scrollBaseX 50 and touchX 1030 give oldXY 930, offset 100 and realDelta 50, so
                // offsetX is (int)(930 + 50 - 50 + 0.5) = 930.
                float realDelta = offset / ((((float) Math.pow((double) (Math.abs(offset) / range), 2.0d)) * 0.0f) + 2.0f);
                if (orientation == 0) {
                    // Adding 0.5 before the int cast rounds non-negative values to the nearest
                    // integer. Negative values are truncated toward zero, so -10.3 becomes -9.
                    this.offsetX = (int) ((oldXY + realDelta) - this.scrollBaseX + 0.5f);
                } else if (orientation == 1) {
                    this.offsetX = (int) ((oldXY + realDelta) - this.scrollBaseX + 0.5f);
                } else if (orientation == 2) {
                    this.offsetY = (int) ((oldXY + realDelta) - this.scrollBaseY + 0.5f);
                } else {
                    this.offsetY = (int) ((oldXY + realDelta) - this.scrollBaseY + 0.5f);
                }
                SpringKitLog.logDebug(TAG, "overScroll after: " + this.offsetX + ", " + this.offsetY);
            }
        }
    }

    /**
     * Decides how the view settles after the finger lifts, then releases the tracker and clears
     * the drag flags.
     */
    public void onActionUp() {
        SpringKitLog.logDebug(TAG, ">>> ACTION_UP");
        VelocityTracker tracker = this.velocityTracker;
        // If no event was ever dispatched, this early return also skips resetting isDragging and
        // the other flags at the end.
        if (tracker == null) {
            return;
        }
        // Units of 1000 give pixels per second, with each axis limited to maxVelocity.
        tracker.computeCurrentVelocity(1000, this.maxVelocity);
        // After clamping, each component is either 0 or between minVelocity and maxVelocity in
        // size.
        this.xVelocity = WaterSlideUtils.clampVelocity(this.velocityTracker.getXVelocity(), this.minVelocity, this.maxVelocity);
        this.yVelocity = WaterSlideUtils.clampVelocity(this.velocityTracker.getYVelocity(), this.minVelocity, this.maxVelocity);
        SpringKitLog.logDebug(TAG, "mXVelocity: " + this.xVelocity + ", mYVelocity: " + this.yVelocity);
        this.animationActive = true;
        // Compares squared speeds, which avoids a square root. With the edge helper's values of
        // 1000 and 300, any nonzero component already passes, so a fling happens whenever either
        // axis reached minVelocity.
        if ((this.yVelocity * this.yVelocity) + (this.xVelocity * this.xVelocity) > this.minEscapeVelocity * this.minEscapeVelocity) {
            SpringKitLog.logDebug(TAG, "fling start!");
            WaterSlideAnimEdgeHelper helper = (WaterSlideAnimEdgeHelper) this;
            // Pick the horizontal edge to settle on from the position and the fling direction
            int half = ((int) ((helper.rightBound - helper.width) + 0.5f)) / 2;
            boolean settleAtEnd;
            // Worked case: rightBound 1080 and width 200 give half 440. From the right half the
            // view docks right unless flung left at 2400 px/s or more. From the left half it docks
            // right only when flung right faster than 2400.
            if (helper.offsetX > half) {
                settleAtEnd = helper.xVelocity >= 0.0f || Math.abs(helper.xVelocity) < helper.mFlingVelocityThreshold;
            } else {
                settleAtEnd = helper.xVelocity > 0.0f && Math.abs(helper.xVelocity) > helper.mFlingVelocityThreshold;
            }
            if (!settleAtEnd) {
                // Gap to the left docking spot. Above mFlingDistanceThreshold a rollback fling
                // runs. Within the threshold it flings only on a fast leftward release and
                // otherwise makes an eased move to leftBound + edgeMargin. A gap of exactly zero
                // starts nothing.
                float mEdgeDistance = helper.offsetX - helper.edgeMargin;
                helper.mRemainingDistance = mEdgeDistance;
                if (mEdgeDistance > helper.mFlingDistanceThreshold) {
                    helper.startRollbackAnim();
                } else if (mEdgeDistance > 0.0f) {
                    if (helper.xVelocity < 0.0f && Math.abs(helper.xVelocity) > helper.minVelocity) {
                        helper.startRollbackAnim();
                    } else {
                        helper.animatePosition(helper.offsetX, helper.leftBound + helper.edgeMargin + 0.5f);
                    }
                } else if (mEdgeDistance < 0.0f) {
                    if (helper.xVelocity < 0.0f && Math.abs(helper.xVelocity) > helper.minVelocity) {
                        helper.horizontalScroller.startXWaterBack(helper.offsetX, (int) (helper.leftBound + helper.edgeMargin + 0.5f), (int) (helper.xVelocity / helper.mVelocityTransform));
                        helper.horizontalScroller.addListener(helper.horizontalScrollListener);
                    } else {
                        helper.animatePosition(helper.offsetX, helper.leftBound + helper.edgeMargin + 0.5f);
                    }
                }
            } else {
                // Mirror case for the right edge: the gap between the view's right side plus the
                // margin and rightBound.
                float mEdgeDistance = helper.rightBound - helper.offsetX - helper.width - helper.edgeMargin;
                helper.mRemainingDistance = mEdgeDistance;
                if (mEdgeDistance > helper.mFlingDistanceThreshold) {
                    helper.startEndAnim();
                } else if (mEdgeDistance > 0.0f) {
                    if (helper.xVelocity > 0.0f && Math.abs(helper.xVelocity) > helper.minVelocity) {
                        helper.startEndAnim();
                    } else {
                        helper.animatePosition(helper.offsetX, helper.rightBound - helper.width - helper.edgeMargin + 0.5f);
                    }
                } else if (mEdgeDistance < 0.0f) {
                    if (helper.xVelocity > 0.0f && Math.abs(helper.xVelocity) > helper.minVelocity) {
                        helper.horizontalScroller.startXWaterBack(helper.offsetX, (int) (helper.rightBound - helper.width - helper.edgeMargin + 0.5f), (int) (helper.xVelocity / helper.mVelocityTransform));
                        helper.horizontalScroller.addListener(helper.horizontalScrollListener);
                    } else {
                        helper.animatePosition(helper.offsetX, helper.rightBound - helper.width - helper.edgeMargin + 0.5f);
                    }
                }
            }
            // The vertical axis always flings from offsetY with yVelocity, which may be 0.
            FloatWrapper floatWrapper = helper.flingWrapper;
            floatWrapper.value = helper.offsetY;
            FlingAnimation flingAnimation = new FlingAnimation(floatWrapper);
            helper.flingSpring = flingAnimation;
            flingAnimation.setMinimumVisibleChange(1.0f);
            flingAnimation.setFriction(helper.frictionY);
            flingAnimation.velocity = helper.yVelocity;
            flingAnimation.addUpdateListener(new OverScrollMoveListener(helper));
            FlingEndListener flingEndListener = new FlingEndListener(helper);
            if (!flingAnimation.endListeners.contains(flingEndListener)) {
                flingAnimation.endListeners.add(flingEndListener);
            }
            ReboundOverScroller reboundOverScroller = helper.horizontalScroller;
            // While the horizontal scroller is still running, the vertical fling uses frictionY
            // scaled by mFractionYFactor * 0.1.
            if (reboundOverScroller != null && !reboundOverScroller.isFinished()) {
                helper.flingSpring.setFriction(helper.frictionY * helper.mFractionYFactor * 0.1f);
            }
            // The vertical fling is not started while f_velocityRollback runs.
            if (!helper.f_velocityRollback.isRunning()) {
                helper.flingSpring.start();
            }
        } else {
            // Slow release: the view docks to the nearer horizontal edge based on position alone.
            SpringKitLog.logDebug(TAG, "rollback start!");
            WaterSlideAnimEdgeHelper helper2 = (WaterSlideAnimEdgeHelper) this;
            int currX = helper2.offsetX;
            float endLimit = helper2.rightBound - helper2.width;
            if (currX > ((int) (endLimit + 0.5f)) / 2) {
                float distance = helper2.rightBound - currX - helper2.width - helper2.edgeMargin;
                helper2.mRemainingDistance = distance;
                if (distance > helper2.mFlingDistanceThreshold) {
                    // Fling speed grows with the remaining gap: a gap of 300 gives 300 *
                    // mBorderStretchResistFactor.
                    helper2.targetVelocity = distance * helper2.mBorderStretchResistFactor;
                    FloatWrapper floatWrapper2 = helper2.rollbackWrapper;
                    floatWrapper2.value = currX;
                    FlingAnimation rollbackAnimation = new FlingAnimation(floatWrapper2);
                    helper2.rollbackSpring = rollbackAnimation;
                    rollbackAnimation.setMinimumVisibleChange(1.0f);
                    rollbackAnimation.setFriction(helper2.frictionX);
                    rollbackAnimation.velocity = helper2.targetVelocity;
                    rollbackAnimation.addUpdateListener(new EndBoundMoveListener(helper2));
                    ScrollStopListener rollbackEndListener = new ScrollStopListener(helper2);
                    if (!rollbackAnimation.endListeners.contains(rollbackEndListener)) {
                        rollbackAnimation.endListeners.add(rollbackEndListener);
                    }
                    rollbackAnimation.start();
                } else if (distance != 0.0f) {
                    // Gaps up to the threshold, including negative ones, use the eased move to
                    // endLimit - edgeMargin.
                    helper2.animatePosition(currX, endLimit - helper2.edgeMargin + 0.5f);
                }
            } else {
                int margin = helper2.edgeMargin;
                // The left gap is measured from offsetX against edgeMargin. A gap above the
                // threshold flings left with negative velocity.
                float distance = currX - margin;
                helper2.mRemainingDistance = distance;
                if (distance > helper2.mFlingDistanceThreshold) {
                    helper2.targetVelocity = distance * helper2.mBorderStretchResistFactor;
                    FloatWrapper floatWrapper3 = helper2.rollbackWrapper;
                    floatWrapper3.value = currX;
                    FlingAnimation rollbackAnimation = new FlingAnimation(floatWrapper3);
                    helper2.rollbackSpring = rollbackAnimation;
                    rollbackAnimation.setMinimumVisibleChange(1.0f);
                    rollbackAnimation.setFriction(helper2.frictionX);
                    rollbackAnimation.velocity = -helper2.targetVelocity;
                    rollbackAnimation.addUpdateListener(new StartLimitMoveListener(helper2));
                    com.vivo.springkit.waterslide.SpringEndListener rollbackEndListener = new com.vivo.springkit.waterslide.SpringEndListener(helper2);
                    if (!rollbackAnimation.endListeners.contains(rollbackEndListener)) {
                        rollbackAnimation.endListeners.add(rollbackEndListener);
                    }
                    rollbackAnimation.start();
                } else if (distance != 0.0f) {
                    helper2.animatePosition(currX, helper2.leftBound + margin + 0.5f);
                }
            }
            // The vertical axis only corrects a view left past the top or bottom limit, easing it
            // to one margin inside that limit. A view within range stays where it is.
            int currY = helper2.offsetY;
            float bottomLimit = helper2.bottomBound - helper2.height;
            if (currY > (int) (bottomLimit + 0.5f)) {
                helper2.overScrollAnimator.setFloatValues(new float[]{(float) currY, bottomLimit - helper2.edgeMargin + 0.5f});
                helper2.overScrollAnimator.start();
            } else {
                float top = helper2.topBound;
                if (currY < (int) (top + 0.5f)) {
                    helper2.overScrollAnimator.setFloatValues(new float[]{(float) currY, top + helper2.edgeMargin + 0.5f});
                    helper2.overScrollAnimator.start();
                }
            }
        }
        // The tracker is released and nulled so that the next dispatchTouchEvent obtains a fresh
        // one.
        VelocityTracker velocityTracker2 = this.velocityTracker;
        if (velocityTracker2 != null) {
            velocityTracker2.recycle();
            this.velocityTracker.clear();
            this.velocityTracker = null;
        }
        this.isDragging = false;
        this.isFlinging = false;
        // With resetStateOnEnd set, each release also clears the fling lock and resets the drag
        // direction to -1.
        if (this.resetStateOnEnd) {
            this.isFlingLocked = false;
            this.scrollDirection = -1;
        }
    }

    /** Whether a released view docks to the nearer horizontal edge (onActionUp always docks). */
    public boolean edgeSuctionEnabled = true;
    /** Whether a drag past the sliding range moves on at half speed (applyOverScroll). */
    public boolean overScrollEnabled = false;

    /**
     * Null and duplicate listeners are ignored, so each listener is notified at most once per
     * update.
     */
    public void addUpdateListener(ScrollPositionListener listener) {
        if (listener != null && !this.updateListeners.contains(listener)) {
            this.updateListeners.add(listener);
        }
    }

    public void addEndListener(SpringStateListener listener) {
        if (listener != null && !this.endListeners.contains(listener)) {
            this.endListeners.add(listener);
        }
    }

    /** The size of the moved view. */
    public void changeSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The range (screen pixels) the view may be dragged and docked in. */
    public void setSlidingRange(int left, int top, int right, int bottom) {
        // Takes effect on the next move or release. Running animations keep the targets they were
        // started with.
        this.leftBound = left;
        this.topBound = top;
        this.rightBound = right;
        this.bottomBound = bottom;
    }

    /** Records the finger's screen position and feeds the velocity tracker; every event comes here. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The tracker is created lazily here and released in onActionUp.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        this.prevTouchX = this.touchX;
        this.prevTouchY = this.touchY;
        // Raw coordinates are relative to the screen, which matches the sliding range.
        this.touchX = event.getRawX();
        this.touchY = event.getRawY();
        return true;
    }

    /**
     * A finger went down at (offsetInViewX, offsetInViewY) inside the view: running moves stop and
     * the drag starts from there.
     */
    public void onActionDown(float offsetInViewX, float offsetInViewY) {
        SpringKitLog.logDebug(TAG, ">>> ACTION_DOWN");
        // onActionMove subtracts these from the touch position. A finger at 300 that touched 50px
        // into the view places the view at 250.
        this.scrollBaseX = offsetInViewX;
        this.scrollBaseY = offsetInViewY;
        // Setting previous to current makes the drag start with no delta.
        this.prevTouchX = this.touchX;
        this.prevTouchY = this.touchY;
        if (this.rollbackSpring != null && this.rollbackSpring.running) {
            this.rollbackSpring.cancel();
        }
        if (this.flingSpring != null && this.flingSpring.running) {
            this.flingSpring.cancel();
        }
        if (this.horizontalScroller != null) {
            this.horizontalScroller.finishAll();
        }
        if (this.verticalScroller != null) {
            this.verticalScroller.finishAll();
        }
        if (this.baseAnimator != null) {
            this.baseAnimator.cancel();
        }
        this.isDragging = true;
        this.isFlinging = false;
    }

    /** The finger moved: the view follows it, at half speed past the sliding range. */
    public void onActionMove() {
        // x and y are the view's top-left position implied by the finger.
        float x = this.touchX - this.scrollBaseX;
        float y = this.touchY - this.scrollBaseY;
        if (this.overScrollEnabled && x < this.leftBound) {
            applyOverScroll(this.touchX, this.leftBound + this.scrollBaseX, 0);
        } else if (this.overScrollEnabled && x > this.rightBound - this.width) {
            applyOverScroll(this.touchX, this.rightBound - this.width + this.scrollBaseX, 1);
        } else {
            // Clamped into [leftBound, rightBound - width]: rightBound 1080, width 200 and x 950
            // give 880.
            this.offsetX = (int) (Math.max(this.leftBound, Math.min(x, this.rightBound - this.width)) + 0.5f);
        }
        if (this.overScrollEnabled && y < this.topBound) {
            applyOverScroll(this.touchY, this.topBound + this.scrollBaseY, 2);
        } else if (this.overScrollEnabled && y > this.bottomBound - this.height) {
            applyOverScroll(this.touchY, this.bottomBound - this.height + this.scrollBaseY, 3);
        } else {
            this.offsetY = (int) (Math.max(this.topBound, Math.min(y, this.bottomBound - this.height)) + 0.5f);
        }
        // State 0 marks a drag update.
        notifyUpdateListeners(this.offsetX, this.offsetY, 0);
    }
}
