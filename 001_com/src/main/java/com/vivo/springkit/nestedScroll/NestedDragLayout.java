/*
 * Wraps a single scrolling child and, when that child runs out of room at an edge, shifts it by a
 * translation that grows harder to pull, then springs it back. As a nested-scrolling parent it
 * takes the child's unconsumed scroll in onNestedScroll and turns it into a translation through
 * moveWithResistance and translateContent. When the user scrolls the other way, onNestedPreScroll
 * takes that translation back first. On release, onStopNestedScroll starts a spring on the
 * ReboundOverScroller, and a fling caught in onNestedPreFling is tracked frame by frame in
 * computeScroll, which calls springBack once the child can no longer scroll. moveDistance,
 * overScrolling and the scroller are the state these paths share, and the scroller is created in
 * onFinishInflate when still null, so the nested callbacks rely on inflation having finished.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.springkit.SpringkitAttrs;
import com.vivo.springkit.scorller.ReboundOverScroller;
import com.vivo.springkit.utils.SpringKitLog;

import java.lang.reflect.Field;

/**
 * The axis for every callback is read from getOrientation() each time: vertical uses Y translation
 * and the top and bottom flags, anything else uses X and the left and right flags.
 */
@Deprecated
public class NestedDragLayout extends LinearLayout implements NestedScrollingParent {
    final static String TAG = "NestedDragLayout";
    final static String TAG_TEST = "test>>>";
    public static final String TAG_STATUS = "STATUS";

    // Over-scroll directions passed to springBack
    private static final int ORIENTATION_DOWN = 0;
    private static final int ORIENTATION_UP = 1;
    private static final int ORIENTATION_RIGHT = 2;
    private static final int ORIENTATION_LEFT = 3;

    /**
     * Drives both fling tracking and spring-back; it is created in onFinishInflate when still null
     * and is read without null checks in onNestedPreFling, onStopNestedScroll and springBack.
     */
    public ReboundOverScroller scroller;
    /**
     * Sign applied to the resisted move: with -1, a positive unconsumed delta of 30 becomes a
     * translation of -30.
     */
    public float scrollFactor = -1f;
    /**
     * True while the scroller's position is being applied as the translation; set by springBack
     * and onStopNestedScroll, cleared when computeScroll finds the scroller finished.
     */
    public boolean overScrolling = false;
    /**
     * First child, set in onFinishInflate; it is the only child that is laid out and translated.
     */
    public View childView;

    /**
     * Edge switches; each also decides whether that edge's limit is a screen size or 0, both in
     * onFinishInflate and in its setter.
     */
    public boolean topOverScrollEnable = true;
    public boolean bottomOverScrollEnable = true;
    public boolean leftOverScrollEnable = true;
    public boolean rightOverScrollEnable = true;
    /**
     * Per-edge translation limits in pixels, 0 for a disabled edge; moveWithResistance stops on a
     * 0 limit, and translateContent caps by the larger limit on the axis.
     */
    public int topMaxDistance;
    public int bottomMaxDistance;
    public int leftMaxDistance;
    public int rightMaxDistance;
    /**
     * Larger of the two limits on the current axis, kept by updateMaxDistance.
     */
    public int maxDistance;

    /**
     * Current translation of childView along the axis; positive moves it down or right, and 0
     * means it is at rest.
     */
    public float moveDistance;

    /**
     * Raw screen position of ACTION_DOWN, used to judge the drag direction for the parent's
     * intercept lock.
     */
    public float downX = 0;
    public float downY = 0;
    /**
     * Scroller position seen at the previous computeScroll frame, so that each frame works with a
     * delta; reset to 0 when a fling starts from 0.
     */
    public int lastScrollY;
    public int lastScrollX;

    /**
     * Set after the third ACTION_MOVE; until then each move may change the parent's intercept
     * lock.
     */
    public boolean moved = false;
    /**
     * When false, dispatchTouchEvent swallows every event without passing it on.
     */
    public boolean touchEnable = true;
    public int moveCount = 0;
    /**
     * When true, the first moves of a gesture ask the parent not to intercept if they run along
     * this layout's axis.
     */
    public boolean disallowInterceptEnable = false;

    /**
     * Set on ACTION_DOWN and cleared on the first ACTION_MOVE, which finishes any running scroller
     * animation so that a new drag stops it.
     */
    public boolean flinging = false;
    public float multiplier = 1f;

    /**
     * Resistance inputs for moveWithResistance: the drag terms add tension as the pull grows, and
     * the scale terms stretch the divisor.
     */
    public float dragFactor = 2.5f;
    public float dragExponent = 1.0f;
    public float scaleFactor = 1f;
    public float stretchExponent = 1.2f;

    /**
     * Negative statuses belong to the refresh side, positive ones to the load-more side, and 0 is
     * the resting state.
     */
    public static final int STATUS_SWIPING_TO_REFRESH = -1;
    public static final int STATUS_RELEASE_TO_REFRESH = -2;
    public static final int STATUS_REFRESHING = -3;
    public static final int STATUS_REFRESH_RETURNING = -4;
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
    public static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
    public static final int STATUS_LOADING_MORE = 3;
    public static final int STATUS_LOAD_MORE_RETURNING = 4;

    public float dragCallDistance = 600;
    public int status = STATUS_DEFAULT;
    public int dragCallMode = 1;
    /**
     * Records the accepted nested-scroll axes.
     */
    public final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);

    /**
     * Stores the status first and then logs a label; a value outside the constants is still stored
     * and is logged as illegal.
     */
    private void setStatus(int status) {
        SpringKitLog.logVerbose(TAG, "setStatus from:" + this.status + " to:" + status);
        this.status = status;
        String statusStr = "status_illegal!";
        switch(status) {
            case STATUS_DEFAULT:
                statusStr = "status_default";
                break;
            case STATUS_SWIPING_TO_REFRESH:
                statusStr = "status_swiping_to_refresh";
                break;
            case STATUS_RELEASE_TO_REFRESH:
                statusStr = "status_release_to_refresh";
                break;
            case STATUS_REFRESHING:
                statusStr = "status_refreshing";
                break;
            case STATUS_REFRESH_RETURNING:
                statusStr = "status_refresh_returning";
                break;
            case STATUS_SWIPING_TO_LOAD_MORE:
                statusStr = "status_swiping_to_load_more";
                break;
            case STATUS_RELEASE_TO_LOAD_MORE:
                statusStr = "status_release_to_load_more";
                break;
            case STATUS_LOADING_MORE:
                statusStr = "status_loading_more";
                break;
            case STATUS_LOAD_MORE_RETURNING:
                statusStr = "status_load_more_returning";
                break;
        }
        SpringKitLog.logInfo(TAG_STATUS, "printStatus:" + statusStr);
    }

    /**
     * Turns a leftover scroll delta in pixels into a smaller translation, so that pulls get harder
     * as the content moves away from rest.
     */
    public final void moveWithResistance(float velocity) {
        if (velocity == 0) {
            return;
        }
        int maxDistance;
        if (getOrientation() == LinearLayout.VERTICAL) {
            // A positive delta is measured against the bottom (or right) edge's limit, a negative
            // one against the top (or left) limit.
            maxDistance = velocity > 0 ? bottomMaxDistance : topMaxDistance;
        } else {
            maxDistance = velocity > 0 ? rightMaxDistance : leftMaxDistance;
        }
        // A disabled edge has limit 0; returning here blocks the pull and keeps the division below
        // from dividing by zero.
        if (maxDistance == 0) return;
        float distance = Math.abs(moveDistance);
        // Fraction of the limit already used: 0 at rest, 0.5 halfway.
        float schedule = distance / maxDistance;
        float dragScaleFactorIncreasing = scaleFactor * (float) Math.pow(schedule + 1, stretchExponent);
        float tension = dragFactor * (float) Math.pow(schedule, dragExponent);
        // With limit 2000, moveDistance 0 and delta 30: schedule is 0, the divisor is 1 + 0, move
        // is 30, and the new translation is -30. At moveDistance -1000 the divisor is about 1.63 +
        // 1.25 = 2.88, move truncates to 10, and the translation becomes -1010. Deltas smaller
        // than the divisor truncate to 0 and leave the content in place.
        float move = (int) (velocity / (dragScaleFactorIncreasing + tension));
        translateContent(moveDistance + scrollFactor * move);
    }

    /**
     * Called from computeScroll when a fling meets an edge the child can't pass; offset is only
     * logged. It marks overScrolling and passes the negated final position of the scroller to the
     * bounce-back call, so that computeScroll applies the scroller's positions as the translation
     * from then on.
     */
    public final void springBack(int orientation, int offset) {
        SpringKitLog.logVerbose(TAG, "overScroll, orientation = " + orientation + ", offset = " + offset);
        overScrolling = true;
        SpringKitLog.logVerbose(TAG, "doSpringBack orientation=" + orientation + " , offset = " + (float) offset);
        int move;
        if (getOrientation() == HORIZONTAL) {
            {
                int finalPos;
                finalPos = scroller.scrollerX.finalPosition;
                move = -finalPos;
                // Both directions make the same call; an orientation that doesn't belong to the
                // axis makes none, yet overScrolling has already been set.
                if(orientation == ORIENTATION_LEFT) {
                    scroller.startXBounceBack(0, 0, move);
                } else if(orientation == ORIENTATION_RIGHT) {
                    scroller.startXBounceBack(0, 0, move);
                }
            }
        } else if(getOrientation() == VERTICAL) {
            int finalPos;
            finalPos = scroller.scrollerY.finalPosition;
            move = -finalPos;
            if(orientation == ORIENTATION_UP) {
                scroller.startYBounceBack(0, 0, move);
            } else if(orientation == ORIENTATION_DOWN) {
                scroller.startYBounceBack(0, 0, move);
            }
        }
        // Schedules the next frame so that computeScroll runs.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Runs each frame while the scroller is animating; computeScrollOffset advances it.
        if (scroller != null && !scroller.isFinished() && scroller.computeScrollOffset()) {
            if(getOrientation() == VERTICAL) {
                int currY = scroller.scrollerY.currentPosition;
                // Per-frame delta of the fling; its sign shows which edge the fling is heading
                // toward.
                int offset = currY - lastScrollY;
                lastScrollY = currY;
                // Not yet over-scrolling, a negative delta, content not pulled to the negative
                // side, and AdSdkUtils.canScrollUp reporting false: the bounce starts at this
                // edge.
                if (!overScrolling && (offset < 0) && (moveDistance >= 0) && !AdSdkUtils.canScrollUp(childView)) {
                    SpringKitLog.logVerbose(TAG, "ORIENTATION_DOWN overScroll");
                    springBack(ORIENTATION_DOWN, offset);
                } else if (!overScrolling && (offset > 0) && (moveDistance <= 0) && !AdSdkUtils.canScrollDown(childView)) {
                    SpringKitLog.logVerbose(TAG, "ORIENTATION_UP overScroll");
                    springBack(ORIENTATION_UP, offset);
                } else if (overScrolling) {
                    SpringKitLog.logVerbose(TAG_TEST, "currY=" + currY);
                    translateContent(currY);
                }
            } else {
                int currX = scroller.scrollerX.currentPosition;
                int offset = currX - lastScrollX;
                lastScrollX = currX;
                if (!overScrolling && (offset < 0) && (moveDistance >= 0) && !AdSdkUtils.canScrollLeft(childView)) {
                    SpringKitLog.logVerbose(TAG, "ORIENTATION_RIGHT overScroll");
                    springBack(ORIENTATION_RIGHT, offset);
                } else if (!overScrolling && (offset > 0) && (moveDistance <= 0) && !AdSdkUtils.canScrollRight(childView)) {
                    SpringKitLog.logVerbose(TAG, "ORIENTATION_LEFT overScroll");
                    springBack(ORIENTATION_LEFT, offset);
                } else if (overScrolling) {
                    SpringKitLog.logVerbose(TAG_TEST, "currX=" + currX);
                    translateContent(currX);
                }
            }
            // Requests another frame so that this loop continues until the scroller finishes.
            invalidate();
        } else {
            // Once the scroller finishes, status returns to default and overScrolling is cleared,
            // so the next fling can trigger springBack again.
            if (!AdSdkUtils.isZero(status)) {
                setStatus(STATUS_DEFAULT);
            }
            SpringKitLog.logVerbose(TAG, "computeScroll finish!");
            overScrolling = false;
        }
    }

    /**
     * The only place that moves childView and updates moveDistance; a rejected value leaves both
     * unchanged, while 0 always passes the gates.
     */
    public final void translateContent(float distance) {
        SpringKitLog.logVerbose(TAG_TEST, "transContent : distance = " + distance);
        // The sign gates follow orientation. A positive distance needs the top (or left) edge
        // enabled, and a negative one needs the bottom (or right) edge.
        if (distance > 0 && !(getOrientation() == LinearLayout.VERTICAL ? topOverScrollEnable : leftOverScrollEnable)) {
            return;
        } else if (distance < 0 && !(getOrientation() == LinearLayout.VERTICAL ? bottomOverScrollEnable : rightOverScrollEnable)) {
            return;
        }
        if (getOrientation() == LinearLayout.VERTICAL) {
            // Caps by the larger limit on the axis, not by the limit of the edge being pulled;
            // with both limits at 2000, a distance of 2001 is rejected.
            if (Math.abs(distance) > Math.max(topMaxDistance, bottomMaxDistance)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(rightMaxDistance, leftMaxDistance)) {
                return;
            }
        }
        moveDistance = distance;
        if (childView != null) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                // Translation only shifts drawing; the layout bounds stay where onLayout put them.
                childView.setTranslationY(moveDistance);
            } else {
                childView.setTranslationX(moveDistance);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true claims the event, so children get no touches while touch is disabled.
        if (!touchEnable) {
            return true;
        }
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                flinging = true;
                moveCount = 0;
                moved = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                // A new touch with the content at rest resets any non-default status.
                if (moveDistance == 0 && !AdSdkUtils.isZero(status)) {
                    setStatus(STATUS_DEFAULT);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (flinging) {
                    // Stops a running fling or spring-back as soon as the finger moves.
                    if (scroller != null && !scroller.isFinished()) {
                        scroller.finishAll();
                    }
                    flinging = false;
                }
                float mx = ev.getRawX() - downX;
                float my = ev.getRawY() - downY;
                // Horizontal layout with mx 12 and my 5 counts as a drag along the axis, so the
                // parent may not intercept; mx 3 and my 9 lets it intercept. getParent() is
                // assumed non-null here.
                if (!moved && disallowInterceptEnable) {
                    ViewParent vp = getParent();
                    if (getOrientation() == HORIZONTAL) {
                        if(Math.abs(mx) >= Math.abs(my)) {
                            vp.requestDisallowInterceptTouchEvent(true);
                        } else {
                            vp.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if (Math.abs(mx) < Math.abs(my)) {
                            vp.requestDisallowInterceptTouchEvent(true);
                        } else {
                            vp.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // The lock decision freezes after the third move.
                if (++moveCount > 2) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // falls through: cancel and up both release the parent's intercept lock
            case MotionEvent.ACTION_UP:
                // Releases the lock so that the parent can intercept the next gesture.
                if (disallowInterceptEnable) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // After this bookkeeping, events always go on to the normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    public float getMultiplier() {
        return multiplier;
    }

    public float getScrollFactor() {
        return scrollFactor;
    }

    public NestedDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets this layout take part in nested scrolling.
        setNestedScrollingEnabled(true);

        TypedArray a = context.obtainStyledAttributes(attrs, SpringkitAttrs.NestedScrollLayout, defStyleAttr, 0);
        try {
            // Only attributes set in XML are iterated, so unset ones keep the field defaults:
            // intercept lock off, touch on.
            int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int index = a.getIndex(i);
                if (index == SpringkitAttrs.NestedScrollLayout_disallowintercept_enable) {
                    boolean enable = a.getBoolean(index, false);
                    setDisallowInterceptEnable(enable);
                } else if (index == SpringkitAttrs.NestedScrollLayout_touch_enable) {
                    boolean enable = a.getBoolean(index, true);
                    setTouchEnable(enable);
                }
            }
        } finally {
            // Recycling in finally frees the TypedArray even if a setter throws.
            a.recycle();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends any animation so that computeScroll stops moving a detached child.
        if (scroller != null && !scroller.isFinished()) {
            scroller.finishAll();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The first child is the content; any further children are measured but never laid out.
        childView = getChildAt(0);
        if (childView == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
        // For a RecyclerView or NestedScrollView, reflection reaches the child's internal
        // OverScroller and passes it to AdSdkUtils.hookOverScroller; if that does not succeed,
        // SpringEffectHelper.setSpringEffect is applied instead.
        if(childView instanceof RecyclerView || childView instanceof NestedScrollView) {
            boolean hasSetSuccess = false;
            Context context = getContext();
            if (childView instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) childView;
                hasSetSuccess = AdSdkUtils.initOverScrollerMethod();
                Log.d("FlingEffectHelper", "initOverScrollerMethod: success=" + hasSetSuccess);
                try {
                    // getDeclaredField looks only at the runtime class, so a RecyclerView subclass
                    // throws here and takes the catch path.
                    Field flingerField = recyclerView.getClass().getDeclaredField("mViewFlinger");
                    flingerField.setAccessible(true);
                    Object flinger = flingerField.get(recyclerView);
                    Class<?> flingerClass = flinger.getClass();
                    Field scrollerField;
                    try {
                        // The name mOverScroller is tried when mScroller is absent, so that either
                        // field name is accepted.
                        scrollerField = flingerClass.getDeclaredField("mScroller");
                    } catch (NoSuchFieldException e) {
                        scrollerField = flingerClass.getDeclaredField("mOverScroller");
                    }
                    scrollerField.setAccessible(true);
                    Object overScroller = scrollerField.get(flinger);
                    // If the value is not an OverScroller, hasSetSuccess keeps the result of
                    // initOverScrollerMethod.
                    if (overScroller instanceof OverScroller) {
                        hasSetSuccess = AdSdkUtils.hookOverScroller(context, (OverScroller) overScroller, true);
                    }
                } catch (Exception e) {
                    Log.e("FlingEffectHelper", "flinger exception : " + e);
                    hasSetSuccess = false;
                }
                Log.d("FlingEffectHelper", "hookOverScroller: success=" + hasSetSuccess);
            } else if (childView instanceof NestedScrollView) {
                NestedScrollView nestedScrollView = (NestedScrollView) childView;
                hasSetSuccess = AdSdkUtils.initOverScrollerMethod();
                try {
                    Field scrollerField;
                    try {
                        scrollerField = nestedScrollView.getClass().getDeclaredField("mScroller");
                    } catch (NoSuchFieldException e) {
                        scrollerField = nestedScrollView.getClass().getDeclaredField("mOverScroller");
                    }
                    scrollerField.setAccessible(true);
                    Object overScroller = scrollerField.get(nestedScrollView);
                    if (overScroller instanceof OverScroller) {
                        hasSetSuccess = AdSdkUtils.hookOverScroller(context, (OverScroller) overScroller, true);
                    }
                } catch (Exception e) {
                    SpringKitLog.logError("FlingEffectHelper", "nestedScrollView exception : " + e.getMessage());
                    hasSetSuccess = false;
                }
            }

            if (!hasSetSuccess) {
                SpringEffectHelper.setSpringEffect(getContext(), childView, true);
            }
        }
        // Created only if nothing set the public scroller before inflation finished.
        if (scroller == null) {
            scroller = new ReboundOverScroller(getContext(), null);
            scroller.setAdaptiveFriction(false);
        }
        int screenHeight = AdSdkUtils.getScreenHeight(getContext());
        int screenWidth = AdSdkUtils.getScreenWidth(getContext());
        // Enabled vertical edges may pull up to one screen height, horizontal ones up to one
        // screen width; disabled edges get 0.
        topMaxDistance = topOverScrollEnable ? screenHeight : 0;
        bottomMaxDistance = bottomOverScrollEnable ? screenHeight : 0;
        rightMaxDistance = rightOverScrollEnable ? screenWidth : 0;
        leftMaxDistance = leftOverScrollEnable ? screenWidth: 0;
        updateMaxDistance();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places only childView, at padding plus margin with its measured size; the cast holds
        // because LinearLayout.LayoutParams extends MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
        childView.layout(getPaddingLeft() + lp.leftMargin, getPaddingTop() + lp.topMargin,
                getPaddingLeft() + lp.leftMargin + childView.getMeasuredWidth(),
                getPaddingTop() + lp.topMargin + childView.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the LinearLayout pass, each child is measured again against the full specs with no
        // space used, so childView can take the whole area regardless of its siblings.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //测量所有子View
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * Starts the scroller on a fling from 0 so that computeScroll can follow it, and decides
     * whether the child keeps the fling.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        SpringKitLog.logVerbose(TAG, "onNestedPreFling, velocityX = " + velocityX
                + ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);
        // At rest, a fling toward a disabled edge is left entirely to the child and no tracking
        // starts.
        if (moveDistance == 0) {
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
        }
        if (getOrientation() == VERTICAL) {
            lastScrollY = 0;
            // The range is unbounded on the fling axis, and lastScrollY is reset so that the first
            // frame's delta is measured from 0.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            scroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
        if (getOrientation() == LinearLayout.VERTICAL) {
            // Returns true, taking the fling from the child, only when velocity and translation
            // share a sign, for example moveDistance 80 with velocityY 3000; at rest it returns
            // false.
            if ((velocityY > 0 && moveDistance > 0) || (velocityY < 0 && moveDistance < 0)) {
                return true;
            }
        } else {
            if ((velocityX > 0 && moveDistance > 0) || (velocityX < 0 && moveDistance < 0)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Before the child scrolls, any current pull is given back first when the scroll runs
        // toward rest. With moveDistance 50, dy 20 consumes 20 and leaves 30, and dy 80 consumes
        // 50 and leaves 0; with moveDistance -50, dy -20 consumes -20 and leaves -30.
        if(getOrientation() == VERTICAL) {
            if (dy > 0 && moveDistance > 0) {
                // 向上滑动
                if (dy > moveDistance) {
                    // Compound += casts the float sum to int, so a pull of 50.6 reports 50
                    // consumed.
                    consumed[1] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[1] += dy;
                    translateContent(moveDistance - dy);
                }
            }
            //向下滑动
            if (dy < 0 && moveDistance < 0) {
                if (dy < moveDistance) {
                    consumed[1] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[1] += dy;
                    translateContent(moveDistance - dy);
                }
            }
        } else {
            // Same rule on the X axis, reported through consumed[0].
            if (dx > 0 && moveDistance > 0) {
                //向左滑动
                if (dx > moveDistance) {
                    consumed[0] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[0] += dx;
                    translateContent(moveDistance - dx);
                }
            }
            if (dx < 0 && moveDistance < 0) {
                //向右滑动
                if (dx < moveDistance) {
                    consumed[0] += moveDistance;
                    translateContent(0);
                } else {
                    consumed[0] += dx;
                    translateContent(moveDistance - dx);
                }
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        SpringKitLog.logVerbose(TAG_TEST, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
        if(getOrientation() == VERTICAL) {
            // Only the part the child did not consume becomes a pull.
            moveWithResistance(dyUnconsumed);
        } else {
            moveWithResistance(dxUnconsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        parentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only nested scrolls on this layout's own axis, so scrolls across the axis don't
        // reach the other callbacks.
        if (getOrientation() == VERTICAL) {
            return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        SpringKitLog.logVerbose(TAG, "onStopNestedScroll, mMoveDistance = " + moveDistance);
        // On release with the content displaced, a spring starts from the current pull;
        // overScrolling makes computeScroll apply each position until the scroller finishes.
        if (moveDistance != 0) {
            overScrolling = true;
            if(getOrientation() == VERTICAL) {
                scroller.startYSpringback((int) moveDistance, 0, 0);
            } else {
                scroller.startXSpringback((int) moveDistance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
    }

    /**
     * Each edge setter first recomputes that edge's limit from the screen size; disabling sets it
     * to 0, which also blocks resisted pulls there.
     */
    public void setBottomOverScrollEnable(boolean enable) {
        bottomMaxDistance = enable ? AdSdkUtils.getScreenHeight(getContext()) : 0;
        bottomOverScrollEnable = enable;
        updateMaxDistance();
    }

    public void setDisallowInterceptEnable(boolean enable) {
        SpringKitLog.logVerbose(TAG, "setDisalowInterceptEnable, enable = " + enable);
        this.disallowInterceptEnable = enable;
    }

    public void setDragCallDistance(float dragCallDistance) {
        this.dragCallDistance = dragCallDistance;
    }

    public void setDragCallMode(int dragCallMode) {
        // Values outside 1 to 4 are ignored, and the previous mode stays.
        if (dragCallMode >= 1 && dragCallMode <= 4) {
            this.dragCallMode = dragCallMode;
        }
    }

    public void setLeftOverScrollEnable(boolean enable) {
        leftMaxDistance = enable ? AdSdkUtils.getScreenWidth(getContext()) : 0;
        leftOverScrollEnable = enable;
        updateMaxDistance();
    }

    /**
     * setMultiplier and setVelocityMultiplier write the same field.
     */
    public void setMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

    public void setRightOverScrollEnable(boolean enable) {
        rightMaxDistance = enable ? AdSdkUtils.getScreenWidth(getContext()) : 0;
        rightOverScrollEnable = enable;
        updateMaxDistance();
    }

    /**
     * Unboxing a null Float here throws NullPointerException.
     */
    public void setScrollFactor(Float scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    public void setTopOverScrollEnable(boolean enable) {
        topMaxDistance = enable ? AdSdkUtils.getScreenHeight(getContext()) : 0;
        topOverScrollEnable = enable;
        updateMaxDistance();
    }

    public void setTouchEnable(boolean enable) {
        this.touchEnable = enable;
    }

    public void setVelocityMultiplier(float velocityMultiplier) {
            this.multiplier = velocityMultiplier;
    }

    public final void updateMaxDistance() {
        // The axis is read at call time, so a later orientation change needs another call.
        if (getOrientation() == LinearLayout.VERTICAL) {
            maxDistance = Math.max(topMaxDistance, bottomMaxDistance);
        } else {
            maxDistance = Math.max(rightMaxDistance, leftMaxDistance);
        }
        SpringKitLog.logVerbose(TAG, "mMaxDistance=" + maxDistance);
    }
}
