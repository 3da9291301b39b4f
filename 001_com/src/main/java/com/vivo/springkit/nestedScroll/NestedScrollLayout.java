/*
 * Wraps one scrollable child in a LinearLayout that acts as a nested-scrolling parent. Scroll the
 * child cannot use becomes a damped translation of that child, which later springs back to rest.
 * The child's pre-scroll, scroll and fling callbacks pass through handlePreScroll, dragContent and
 * onNestedPreFling, and every displacement ends in translateContent, which stores it in
 * moveDistance. When a gesture stops or a tracking fling crosses an edge, a ReboundOverScroller
 * animation starts, and computeScroll feeds its positions back into translateContent until it
 * ends. The same callbacks are forwarded upward through a NestedScrollingChildHelper, while
 * dispatchTouchEvent decides whether outer parents may intercept.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.content.widgets.ext.blur.BlurNestedScrollHelper;
import com.vivo.springkit.R;
import com.vivo.springkit.scorller.ReboundOverScroller;
import com.vivo.springkit.utils.SpringKitLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent
{
    /**
     * These match LinearLayout's HORIZONTAL (0) and VERTICAL (1), so they are compared directly
     * with getOrientation().
     */
    private static final int ORIENTATION_HORIZONTAL = 0;
    private static final int ORIENTATION_VERTICAL = 1;
    /**
     * Edge codes passed from computeScroll to startSpringBack. DOWN and UP are used only on the
     * vertical axis and RIGHT and LEFT only on the horizontal one, so DOWN sharing the value 0
     * with ORIENTATION_HORIZONTAL never mixes the two meanings.
     */
    private static final int ORIENTATION_DOWN = 0;
    private static final int ORIENTATION_UP = 1;
    private static final int ORIENTATION_RIGHT = 2;
    private static final int ORIENTATION_LEFT = 3;

    /**
     * The child that is translated and laid out, chosen from scrollChildIndex in onFinishInflate.
     */
    public View contentView;
    public ReboundOverScroller overScroller;
    /**
     * Multiplies each damped over-drag step in dragContent. The default -1 turns positive
     * unconsumed scroll into a negative translation, and negative scroll into a positive one.
     */
    public float scrollFactor = -1.0f;
    /**
     * Current translation of contentView along the layout's axis, where positive means moved down
     * or right. Only translateContent writes it.
     */
    public float moveDistance;
    /**
     * Last fling position read by computeScroll. fling resets it to 0 because each fling starts at
     * position 0, so the first frame's delta is measured from there.
     */
    public int lastScrollX;
    public int lastScrollY;
    /**
     * True while a spring-back runs. computeScroll then applies scroller positions as the
     * translation, and dispatchTouchEvent may catch or swallow moves.
     */
    public boolean isOverScrolling = false;
    public boolean topOverScrollEnable = true;
    public boolean bottomOverScrollEnable = true;
    public boolean leftOverScrollEnable = true;
    public boolean rightOverScrollEnable = true;
    /**
     * Largest allowed translation per edge, or 0 when that edge's over-scroll is off.
     * updateMaxDistances and the edge setters fill these, and dragContent also uses them as the
     * scale of its damping.
     */
    public int topDistanceLimit;
    public int bottomDistanceLimit;
    public int leftDistanceLimit;
    public int rightDistanceLimit;
    /**
     * Raw screen position of ACTION_DOWN. Moves are measured from here, not from the previous
     * event.
     */
    public float downRawX = 0;
    public float downRawY = 0;
    /**
     * Becomes true after three moves of a gesture, and from then on dispatchTouchEvent no longer
     * revisits its intercept decision.
     */
    public boolean mConsumeMoveEvent = false;
    public int moveEventCount = 0;
    public boolean touchEnable = true;
    /**
     * When true, the first moves of a gesture let parents intercept only when the gesture runs
     * across this layout's axis.
     */
    public boolean disallowIntercept = false;
    /**
     * When true, dragging blocks the parents' intercepts and onStopNestedScroll lifts the block.
     */
    public boolean dynamicDisallowInterceptEnable = true;
    /**
     * Extra ancestors that receive the same disallow state as the direct parent. Null entries are
     * skipped.
     */
    public final List<ViewParent> disallowInterceptParents = new ArrayList<>();
    /**
     * Set on ACTION_DOWN and cleared when a move aborts a running spring-back, so one gesture
     * aborts it at most once.
     */
    public boolean isTouchDown = false;
    public float velocityMultiplier = 1.0f;
    /**
     * Damping parameters read by dragContent; a worked example of the formula is given there.
     */
    public float dampCoeffZoom = 2.5f;
    public float dampCoeffPow = 1f;
    public float dampCoeffFix = 1f;
    public float dampCoeffFactorPow = 1.2f;
    /**
     * -1 tells onFinishInflate to search the children for the scrollable one.
     */
    public int scrollChildIndex = -1;
    public final NestedScrollingParentHelper parentHelper;
    public final NestedScrollingChildHelper childHelper;
    public final int[] windowOffset = new int[2];
    public boolean isViewPager = false;
    public boolean enableOverDrag = true;
    public float springFriction = 30;
    public float springTension = 250;
    public int displacementThreshold = -1;
    public int velocityThreshold = -1;
    public com.vivo.springkit.snap.VivoPagerSnapHelper snapHelper;
    public boolean mAllowedListenOutOfChild = false;
    /**
     * Set when a gesture starts outside the first child. The finger offset then drives the
     * translation directly, and lifting the finger springs the content back.
     */
    public boolean mOutOfChildTouch = false;

    /**
     * Whether nested scroll events are passed on to this layout's own nested-scrolling parent.
     */
    public boolean mNestedChildEnabled = false;
    /**
     * Scratch arrays reused by every upward nested call. mConsumedOffset receives what ancestors
     * consumed, and mParentOffsetInWindow receives how far this view moved in the window.
     */
    public int[] mParentOffsetInWindow = new int[2];
    public int[] mConsumedOffset = new int[2];
    /**
     * True from the first move until up or cancel. handlePreScroll forwards plain pre-scrolls
     * upward only while it is set.
     */
    public boolean mNestedScrolling = false;
    /**
     * Layout height minus content height, recomputed on every layout.
     */
    public int mChildBottomPadding = 0;
    /**
     * When false, cross-axis moves made during a spring-back go on to the children instead of
     * being swallowed.
     */
    public boolean mConsumeMoveEventEnabled = true;

    /**
     * Set by the caller. Together with isViewPager, it lets computeScroll stop the animation while
     * the pager can still scroll both ways.
     */
    public boolean mPageScrollStateChangeEnd = false;
    public NestedScrollMarker nestedScrollListener;

    /**
     * Stops both axes of the scroller at once. Nothing happens when the scroller does not exist
     * yet or is already finished.
     */
    public final void abortAnimation() {
        if (this.overScroller == null || this.overScroller.isFinished()) {
            return;
        }
        SpringKitLog.logVerbose("NestedScrollLayout", "abortAnimation");
        this.overScroller.finishAll();
    }

    /**
     * Needs both a scroll child index and a listener. It is therefore called from both
     * onFinishInflate and setNestedListener, and does its work on whichever of them runs last.
     */
    public final void attachChildScrollListener() {
        final NestedScrollLayout self = this;
        if (self.scrollChildIndex < 0 || self.nestedScrollListener == null) {
            return;
        }
        View scrollableChild = self.getChildAt(self.scrollChildIndex);
        if (scrollableChild != null) {
            // In pager mode the listener goes on the pager's first inner child, which requires the
            // pager to be a ViewGroup.
            if (self.isViewPager) {
                scrollableChild = ((ViewGroup) scrollableChild).getChildAt(0);
            }
            scrollableChild.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Objects.requireNonNull((BlurNestedScrollHelper.ScrollCallback) NestedScrollLayout.this.nestedScrollListener);
                }
            });
        }
    }

    /**
     * Starts an unbounded fling on the layout's axis only, starting from position 0, so that
     * computeScroll can read per-frame deltas. Until an edge is crossed this fling only tracks the
     * motion and moves nothing.
     */
    public void fling(float velocityX, float velocityY) {
        if (getOrientation() == ORIENTATION_VERTICAL) {
            lastScrollY = 0;
            overScroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            overScroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    /**
     * Runs on each frame after an invalidate. Before an edge is crossed, the fling deltas are only
     * watched for the frame where the child can no longer scroll that way. After that,
     * isOverScrolling is set and each position becomes the translation.
     */
    @Override
    public void computeScroll() {
        boolean finished = true;
        boolean invalidate = true;
        if (overScroller != null && !overScroller.isFinished()) {
            // finished stays true when the scroller is missing or idle, or becomes true when
            // computeScrollOffset returns false.
            finished = !overScroller.computeScrollOffset();
        }
        if (finished) {
            SpringKitLog.logVerbose("NestedScrollLayout", "isFinish=" + finished);
        }
        if (!finished) {
            if (getOrientation() == ORIENTATION_VERTICAL) {
                int currentX = overScroller.scrollerY.currentPosition;
                final int dy = currentX - lastScrollY;
                lastScrollY = currentX;
                // This case needs a frame moving with negative dy, no negative displacement, and
                // AdSdkUtils.canScrollUp reporting false for the content. It then starts the
                // spring for the ORIENTATION_DOWN edge. Example: positions 0, -40, -95 give the
                // deltas -40 and then -55.
                if (!isOverScrolling && dy < 0 && moveDistance >= 0 && !AdSdkUtils.canScrollUp(contentView)) {
                    SpringKitLog.logVerbose("NestedScrollLayout", "ORIENTATION_DOWN overScroll");
                    startSpringBack(ORIENTATION_DOWN, dy);
                } else if (!isOverScrolling && dy > 0 && moveDistance <= 0 && !AdSdkUtils.canScrollDown(contentView)) {
                    SpringKitLog.logVerbose("NestedScrollLayout", "ORIENTATION_UP overScroll");
                    startSpringBack(ORIENTATION_UP, dy);
                } else if (isOverScrolling) {
                    handleSpringScroll(currentX);
                }
            } else {
                int currentX = overScroller.scrollerX.currentPosition;
                final int dx = currentX - lastScrollX;
                lastScrollX = currentX;
                if (!isOverScrolling && dx < 0 && moveDistance >= 0 && !AdSdkUtils.canScrollLeft(contentView)) {
                    SpringKitLog.logVerbose("NestedScrollLayout", "ORIENTATION_RIGHT overScroll");
                    startSpringBack(ORIENTATION_RIGHT, dx);
                } else if (!isOverScrolling && dx > 0 && moveDistance <= 0 && !AdSdkUtils.canScrollRight(contentView)) {
                    SpringKitLog.logVerbose("NestedScrollLayout", "ORIENTATION_LEFT overScroll");
                    startSpringBack(ORIENTATION_LEFT, dx);
                } else if (isOverScrolling) {
                    handleSpringScroll(currentX);
                }
            }

            // For a pager whose page change has ended, the animation is aborted instead of
            // continued while AdSdkUtils reports that the content can scroll both ways on the
            // axis.
            if (isViewPager && mPageScrollStateChangeEnd) {
                if (getOrientation() == HORIZONTAL) {
                    if (AdSdkUtils.canScrollLeft(contentView) && AdSdkUtils.canScrollRight(contentView)) {
                        SpringKitLog.logVerbose("NestedScrollLayout", "HORIZONTAL - invalidate false");
                        invalidate = false;
                    }
                } else {
                    if (AdSdkUtils.canScrollUp(contentView) && AdSdkUtils.canScrollDown(contentView)) {
                        SpringKitLog.logVerbose("NestedScrollLayout", "VERTICAL - invalidate false");
                        invalidate = false;
                    }
                }
            }

            if (invalidate) {
                invalidate();
            } else {
                abortAnimation();
            }
        } else {
            // Animation over: clearing the flag makes the next fling watch for edges again.
            if (isOverScrolling && nestedScrollListener != null) {
                Objects.requireNonNull((BlurNestedScrollHelper.ScrollCallback) nestedScrollListener);
            }
            isOverScrolling = false;
            SpringKitLog.logVerbose("NestedScrollLayout", "OnFlingOverScrollEnd");
        }
    }

    /**
     * Runs before the child scrolls. If the content is displaced and the scroll moves it back
     * toward rest, this consumes up to the displacement and offers any remainder to ancestors.
     * Whatever the ancestors consume is added into consumed, which the child reads after this
     * returns.
     */
    public void handlePreScroll(int dx, int dy, int[] consumed) {
        // 处理preScroll，手动需要回弹时先处理回弹
        if (getOrientation() == ORIENTATION_VERTICAL) {
            if (dy > 0 && moveDistance > 0) {
                // When the scroll is larger than the displacement, exactly the displacement is
                // consumed, the content snaps to 0, and the rest goes upward. Example:
                // moveDistance 50 and dy 80 give consumed[1] += 50, translation 0, and 30
                // forwarded.
                if (dy > moveDistance) {
                    consumed[1] += moveDistance;
                    final int remainingDy = (int) (dy - moveDistance);
                    translateContent(0);
                    if (childHelper.dispatchNestedPreScroll(dx, remainingDy, mConsumedOffset, mParentOffsetInWindow)) {
                        consumed[0] += mConsumedOffset[0];
                        consumed[1] += mConsumedOffset[1];
                    }
                } else {
                    // When the scroll fits within the displacement, all of it is consumed and the
                    // translation shrinks: moveDistance 50 and dy 20 leave 30. Only the cross-axis
                    // dx is forwarded.
                    consumed[1] += dy;
                    float y = -dy + moveDistance;
                    translateContent(y);
                    if (childHelper.dispatchNestedPreScroll(dx, 0, mConsumedOffset, mParentOffsetInWindow)) {
                        consumed[0] += mConsumedOffset[0];
                    }
                }
                return;
            }
            // Mirror case for a negative displacement: moveDistance -50 and dy -80 consume -50 and
            // forward -30.
            if (dy < 0 && moveDistance < 0) {
                if (dy < moveDistance) {
                    consumed[1] += moveDistance;
                    final int remainingDy = (int) (dy - moveDistance);
                    translateContent(0);
                    if (childHelper.dispatchNestedPreScroll(dx, remainingDy, mConsumedOffset, mParentOffsetInWindow)) {
                        consumed[0] += mConsumedOffset[0];
                        consumed[1] += mConsumedOffset[1];
                    }
                } else {
                    consumed[1] += dy;
                    float y = -dy + moveDistance;
                    translateContent(y);
                    if (childHelper.dispatchNestedPreScroll(dx, 0, mConsumedOffset, mParentOffsetInWindow)) {
                        consumed[0] += mConsumedOffset[0];
                    }
                }
                return;
            }

            // With no displacement to undo, only positive dy is offered to ancestors. This happens
            // only while upward forwarding is enabled and a touch move is in progress.
            if (mNestedChildEnabled && mNestedScrolling && dy > 0 && childHelper.dispatchNestedPreScroll(dx, dy, mConsumedOffset, mParentOffsetInWindow)) {
                consumed[0] += mConsumedOffset[0];
                consumed[1] += mConsumedOffset[1];
            }
        } else {
            // The horizontal axis follows the same steps with dx in place of dy.
            if (dx > 0 && moveDistance > 0) {
                if (dx > moveDistance) {
                    consumed[0] += moveDistance;
                    final int remainingDx = (int) (dx - moveDistance);
                    translateContent(0);
                    if (childHelper.dispatchNestedPreScroll(remainingDx, dy, mConsumedOffset, mParentOffsetInWindow)) {
                        consumed[0] += mConsumedOffset[0];
                        consumed[1] += mConsumedOffset[1];
                    }
                } else {
                    consumed[0] += dx;
                    float x = -dx + moveDistance;
                    translateContent(x);
                    if (childHelper.dispatchNestedPreScroll(0, dy, mConsumedOffset, mParentOffsetInWindow)) {
                        consumed[1] += mConsumedOffset[1];
                    }
                }
                return;
            }
            if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) {
                    consumed[0] += moveDistance;
                    final int remainingDx = (int) (dx - moveDistance);
                    translateContent(0);
                    if (childHelper.dispatchNestedPreScroll(remainingDx, dy, mConsumedOffset, mParentOffsetInWindow)) {
                        consumed[0] += mConsumedOffset[0];
                        consumed[1] += mConsumedOffset[1];
                    }
                } else {
                    consumed[0] += dx;
                    float x = -dx + moveDistance;
                    translateContent(x);
                    if (childHelper.dispatchNestedPreScroll(0, dy, mConsumedOffset, mParentOffsetInWindow)) {
                        consumed[1] += mConsumedOffset[1];
                    }
                }
                return;
            }
            // Horizontally, only positive dx is offered upward in this case.
            if (mNestedChildEnabled && mNestedScrolling && dx > 0 && childHelper.dispatchNestedPreScroll(dx, dy, mConsumedOffset, mParentOffsetInWindow)) {
                consumed[0] += mConsumedOffset[0];
                consumed[1] += mConsumedOffset[1];
            }
        }
    }

    /**
     * Runs before the children see the event. It tracks each gesture from its down point, lets a
     * move along the axis catch a running spring, and sets whether outer parents may intercept.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With touch disabled, every event is reported as handled and none reaches the children.
        if (!touchEnable) {
            return true;
        }
        switch (event.getActionMasked()) {
            // A new gesture resets the move counter and the intercept lock, and records the
            // reference point.
            case MotionEvent.ACTION_DOWN:
                SpringKitLog.logVerbose("NestedScrollLayout", "MotionEvent.ACTION_DOWN");
                isTouchDown = true;
                moveEventCount = 0;
                mConsumeMoveEvent = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // These are total distances from the down point, so the dominant axis is judged on
                // the whole gesture so far.
                final float moveX = event.getRawX() - downRawX;
                final float moveY = event.getRawY() - downRawY;
                if (isTouchDown) {
                    mNestedScrolling = true;
                }
                // During a spring-back, the first move along the axis stops the animation so the
                // finger takes over. Cross-axis moves are swallowed here when consuming is
                // enabled, which also skips the move counter below.
                if (isOverScrolling) {
                    if (getOrientation() == ORIENTATION_VERTICAL) {
                        if (Math.abs(moveX) < Math.abs(moveY)) {
                            if (isTouchDown) {
                                abortAnimation();
                                isTouchDown = false;
                            }
                        } else if (mConsumeMoveEventEnabled) {
                            SpringKitLog.logVerbose("NestedScrollLayout", "VERTICAL consume");
                            return true;
                        }
                    } else if (getOrientation() == ORIENTATION_HORIZONTAL) {
                        if (Math.abs(moveX) > Math.abs(moveY)) {
                            if (isTouchDown) {
                                abortAnimation();
                                isTouchDown = false;
                            }
                        } else if (mConsumeMoveEventEnabled) {
                            SpringKitLog.logVerbose("NestedScrollLayout", "HORIZONTAL consume");
                            return true;
                        }
                    }
                }

                // For a gesture that started outside the child, the total finger offset becomes
                // the translation, still subject to the limits in translateContent.
                if (mOutOfChildTouch) {
                    if (getOrientation() == ORIENTATION_VERTICAL) {
                        translateContent(moveY);
                    } else {
                        translateContent(moveX);
                    }
                }

                // Only the first three moves decide interception. A gesture mostly along the axis
                // keeps parents out, and any other gesture frees them. For a vertical layout,
                // moveX 5 and moveY 20 block the parents, while moveX 20 and moveY 5 free them. On
                // ties, a horizontal layout blocks and a vertical one frees.
                if (!mConsumeMoveEvent) {
                    if (disallowIntercept) {
                        final ViewParent firstParent = getParent();
                        if (getOrientation() == ORIENTATION_HORIZONTAL) {
                            if (Math.abs(moveX) >= Math.abs(moveY)) {
                                firstParent.requestDisallowInterceptTouchEvent(true);
                                setParentsDisallowIntercept(true);
                            } else {
                                firstParent.requestDisallowInterceptTouchEvent(false);
                                setParentsDisallowIntercept(false);
                            }
                        } else {
                            if (Math.abs(moveX) < Math.abs(moveY)) {
                                firstParent.requestDisallowInterceptTouchEvent(true);
                                setParentsDisallowIntercept(true);
                            } else {
                                SpringKitLog.logVerbose("NestedScrollLayout", "request X");
                                firstParent.requestDisallowInterceptTouchEvent(false);
                                setParentsDisallowIntercept(false);
                            }
                        }
                    }
                }
                // The counter reaches 3 on the third move, which sets the lock, so the block above
                // is skipped from the fourth move on.
                moveEventCount++;
                if (!mConsumeMoveEvent) {
                    if (moveEventCount > 2) {
                        mConsumeMoveEvent = true;
                    }
                }
                return super.dispatchTouchEvent(event);
            // At gesture end the parents are released. An out-of-child gesture then runs the same
            // stop path as a nested scroll, so its displacement springs back.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                SpringKitLog.logVerbose("NestedScrollLayout", "MotionEvent.ACTION_UP/ACTION_CANCEL");
                mNestedScrolling = false;
                if (disallowIntercept) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    setParentsDisallowIntercept(false);
                }
                if (mOutOfChildTouch) {
                    onStopNestedScroll(contentView);
                }
                mOutOfChildTouch = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Turns scroll the child could not use into extra translation. Each step is divided by a
     * damping coefficient that grows with the displacement relative to the edge limit, so pulling
     * gets harder the further the content has moved.
     */
    public void dragContent(float pxToScroll) {
        if (pxToScroll == 0) {
            return;
        }
        // Keeps outer parents from taking the gesture while over-dragging; onStopNestedScroll
        // releases them.
        if (dynamicDisallowInterceptEnable) {
            getParent().requestDisallowInterceptTouchEvent(true);
            setParentsDisallowIntercept(true);
        }

        // 比例缩放。阻尼效果
        float maxScrollRatio = 0;
        // The sign of the raw step picks the limit: positive uses the bottom or right limit, and
        // negative the top or left limit. A limit of 0 means that edge is off, so nothing moves.
        if (getOrientation() == ORIENTATION_VERTICAL) {
            if (pxToScroll > 0) {
                maxScrollRatio = bottomDistanceLimit;
            } else {
                maxScrollRatio = topDistanceLimit;
            }
        } else {
            if (pxToScroll > 0) {
                maxScrollRatio = rightDistanceLimit;
            } else {
                maxScrollRatio = leftDistanceLimit;
            }
        }
        if (maxScrollRatio == 0) {
            return;
        }
        // With the defaults (factorPow 1.2, fix 1, zoom 2.5, pow 1), r = 0 at rest and the
        // coefficient is 1, so the step passes unchanged. With moveDistance 400 and a limit of
        // 2000, r = 0.2 and the coefficient is 1.2^1.2 + 2.5 × 0.2 ≈ 1.245 + 0.5 ≈ 1.745.
        float scrollRelativeRatio = Math.abs(moveDistance) / (maxScrollRatio);
        float dampCoeff = (float) Math.pow(1 + scrollRelativeRatio, dampCoeffFactorPow) * dampCoeffFix + dampCoeffZoom * (float) Math.pow(scrollRelativeRatio, dampCoeffPow);
        // Truncates to whole pixels, so any step smaller than the coefficient becomes 0. In the
        // example above, a step of 30 becomes 17, and with scrollFactor -1 the new target is 400 −
        // 17 = 383.
        pxToScroll = (int) (pxToScroll / dampCoeff);
        translateContent(moveDistance + pxToScroll * scrollFactor);
    }

    /**
     * Stops any running animation when the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        abortAnimation();
    }

    /**
     * Also re-run by onViewAdded. It picks the content child, creates the scroller once, applies
     * the spring settings in pager mode, refreshes the limits and attaches the listener.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        SpringKitLog.logVerbose("NestedScrollLayout", "onFinishInflate");
        // Detection runs only while scrollChildIndex is -1, and the first RecyclerView or
        // NestedScrollView wins. ViewPager2 is looked up by name through reflection, so that check
        // is skipped when the class cannot be found.
        if (scrollChildIndex == -1) {
            View view;
            for (int index = 0; index < getChildCount(); index++) {
                view = getChildAt(index);
                SpringKitLog.logVerbose("NestedScrollLayout", index + " = " + view.getClass());

                if (view instanceof RecyclerView || view instanceof NestedScrollView) {
                    scrollChildIndex = index;
                    break;
                } else {
                    try {
                        Class viewPagerClass = Class.forName("androidx.viewpager2.widget.ViewPager2");
                        if (viewPagerClass.isInstance(view)) {
                            isViewPager = true;
                            scrollChildIndex = index;
                            break;
                        }
                    } catch (ClassNotFoundException e) {
                    }

                    // A child that does not match sets the fallback index 0 and the loop
                    // continues, so a later match still replaces it. With no children the index
                    // stays -1.
                    scrollChildIndex = 0;
                }
            }
        }
        SpringKitLog.logVerbose("NestedScrollLayout", "Is ViewPager?= " + isViewPager);
        // getChildAt returns null for an index outside the children, which leads to the exception
        // below.
        contentView = getChildAt(scrollChildIndex);
        if (contentView == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
        // The scroller is created only once, so repeated calls from onViewAdded keep the same
        // scroller.
        if (overScroller == null) {
            overScroller = new ReboundOverScroller(this.getContext(), null);
            overScroller.setFlywheel(false);
        }

        // Spring tension and friction are applied to the scroller only in pager mode; see
        // applySpringConfig.
        if (isViewPager) {
            applySpringConfig();
        }
        this.updateMaxDistances();
        attachChildScrollListener();
    }

    /**
     * Only contentView is positioned: at the top-left padding plus its margins, at its measured
     * size. The other children are not laid out here, and the content's translation is drawn on
     * top of this position.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        final int left = getPaddingLeft() + lp.leftMargin;
        final int top = getPaddingTop() + lp.topMargin;
        final int right = left + contentView.getMeasuredWidth();
        final int bottom = top + contentView.getMeasuredHeight();
        contentView.layout(left, top, right, bottom);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        SpringKitLog.logVerbose("NestedScrollLayout", "onLayout: (" + width + ", " + height + "), (" + (right - left) + "," + (bottom - top) + ")");
        // Example: a layout height of 1000 and a content height of 900 give 100.
        mChildBottomPadding = height - (bottom - top);
        SpringKitLog.logVerbose("NestedScrollLayout", "mChildBottomPadding: " + mChildBottomPadding);
    }

    /**
     * After LinearLayout's own pass, every child is measured again against the full parent specs
     * with zero used space, so no child is shrunk by its siblings.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int index = 0; index < getChildCount(); index++) {
            measureChildWithMargins(getChildAt(index), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    /**
     * The post-fling is only forwarded to ancestors.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Decides whether the child may fling. Inside the guarded block, a fling is swallowed by
     * returning true when a spring is already running or when the velocity has the same sign as
     * the displacement; the spring from onStopNestedScroll then settles the content. Otherwise
     * this layout starts its own tracking fling, and the child still flings unless an ancestor
     * takes it.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        SpringKitLog.logVerbose("NestedScrollLayout", "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);
        boolean flingForbidden = false;
        // Enters when the content is displaced, or when the edge the velocity heads toward allows
        // over-scroll. Vertically, negative velocity needs topOverScrollEnable and positive needs
        // bottomOverScrollEnable. Horizontally, negative velocity needs leftOverScrollEnable and
        // positive needs rightOverScrollEnable.
        if ((moveDistance != 0) ||
                (getOrientation() == ORIENTATION_VERTICAL
                        ? (topOverScrollEnable || !(velocityY < 0)) && (bottomOverScrollEnable || !(velocityY > 0))
                        : (leftOverScrollEnable || !(velocityX < 0)) && (rightOverScrollEnable || !(velocityX > 0)))) {
            if (!isOverScrolling) {
                if (getOrientation() == ORIENTATION_VERTICAL) {
                    if (velocityY > 0 && moveDistance > 0
                            || velocityY < 0 && moveDistance < 0) {
                        flingForbidden = true;
                        SpringKitLog.logVerbose("NestedScrollLayout", "PreFling forbidden!");
                    } else {
                        fling(velocityX, velocityY);
                    }
                } else {
                    if (velocityX > 0 && moveDistance > 0
                            || velocityX < 0 && moveDistance < 0) {
                        flingForbidden = true;
                        SpringKitLog.logVerbose("NestedScrollLayout", "PreFling forbidden!");
                    } else {
                        fling(velocityX, velocityY);
                    }
                }
            } else {
                flingForbidden = true;
                SpringKitLog.logVerbose("NestedScrollLayout", "PreFling forbidden, Is over scrolling!");
            }
        }
        // Example: moveDistance 60 and velocityY 900 return true without asking ancestors.
        // moveDistance 0 and velocityY 900 start a tracking fling and return whatever the
        // ancestors report.
        return flingForbidden || childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        SpringKitLog.logVerbose("NestedScrollLayout", "onNestedPreScroll, dx = " + dx + ", dy = " + dy + ", mMoveDistance = " + moveDistance);
        handlePreScroll(dx, dy, consumed);
    }

    /**
     * Called after the child scrolls. The leftover goes to ancestors first, and however far they
     * moved this view in the window is added to the leftover before over-dragging.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        final boolean scrolled = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, mParentOffsetInWindow);
        SpringKitLog.logVerbose("NestedScrollLayout", "scrolled: " + scrolled + ", mParentOffsetInWindow: " + mParentOffsetInWindow[0] + ", " + mParentOffsetInWindow[1]);
        // When the ancestors do not report the scroll, the direct parent is asked not to
        // intercept.
        if (!scrolled) {
            ViewParent parent = getParent();
            if (null != parent) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        if (enableOverDrag) {
            SpringKitLog.logVerbose("NestedScrollLayout", "target.getY=" + target.getY() + " , target.getX=" + target.getX() + " , mConsumeMoveEvent=" + mConsumeMoveEvent);
            if (getOrientation() == ORIENTATION_VERTICAL) {
                SpringKitLog.logVerbose("NestedScrollLayout", "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
                // Example: dyUnconsumed 25 with no window shift over-drags by 25 before
                // dragContent damps and negates it.
                dragContent(dyUnconsumed + mParentOffsetInWindow[1]);
            } else {
                SpringKitLog.logVerbose("NestedScrollLayout", "onNestedScroll, dxConsumed = " + dxConsumed + ", dxUnconsumed = " + dxUnconsumed);
                dragContent(dxUnconsumed + mParentOffsetInWindow[0]);
            }
        }
    }

    /**
     * Accepting a child's nested scroll starts this layout's own upward nested scroll on the same
     * axis, so the later callbacks can be forwarded.
     */
    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        SpringKitLog.logVerbose("NestedScrollLayout", "onNestedScrollAccepted");
        if (isOverScrolling && nestedScrollListener != null) {
            Objects.requireNonNull((BlurNestedScrollHelper.ScrollCallback) nestedScrollListener);
        }
        parentHelper.onNestedScrollAccepted(child, target, axes);

        if (ORIENTATION_VERTICAL == getOrientation())
            childHelper.startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);
        else
            childHelper.startNestedScroll(axes & ViewCompat.SCROLL_AXIS_HORIZONTAL);
    }

    /**
     * Resets the rest-threshold overrides to -1 so values set by a previous pager spring-back do
     * not carry into a new gesture. It accepts only scrolls on this layout's axis.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        SpringKitLog.logVerbose("NestedScrollLayout", "onStartNestedScroll and reset Displacement+Velocity threshold");
        overScroller.scrollerX.restDisplacementOverride = -1;
        overScroller.scrollerY.restDisplacementOverride = -1;
        SpringKitLog.logVerbose("ReboundOverScroller", "mRestDisplacementThreshold = -1");

        overScroller.scrollerX.restVelocityOverride = -1;
        overScroller.scrollerY.restVelocityOverride = -1;
        SpringKitLog.logVerbose("ReboundOverScroller", "mRestVelocityThreshold = -1");

        if (ORIENTATION_VERTICAL == getOrientation()) {
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    /**
     * Ends a nested scroll or an out-of-child gesture. The parents are released, and any remaining
     * displacement springs from moveDistance back to 0. isOverScrolling is set so that
     * computeScroll applies the spring's positions.
     */
    @Override
    public void onStopNestedScroll(View target) {
        SpringKitLog.logVerbose("NestedScrollLayout", "onStopNestedScroll, mMoveDistance = " + moveDistance);
        parentHelper.onStopNestedScroll(target);
        if (dynamicDisallowInterceptEnable) {
            getParent().requestDisallowInterceptTouchEvent(false);
            setParentsDisallowIntercept(false);
        }
        if (moveDistance != 0) {
            isOverScrolling = true;
            if (getOrientation() == ORIENTATION_VERTICAL) {
                overScroller.startYSpringback((int) moveDistance, 0, 0);
            } else {
                overScroller.startXSpringback((int) moveDistance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
        // Ends the upward nested scroll that onNestedScrollAccepted started.
        childHelper.stopNestedScroll();
    }

    /**
     * Only acts when out-of-child listening is on. An ACTION_DOWN outside the first child's bounds
     * marks the gesture, and the vertical bounds are shifted by the scroll offset while the
     * horizontal ones are not.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAllowedListenOutOfChild) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                // 点击坐标(x,y)是否在第一个子View的区域内
                boolean isInTargetView = (getChildCount() > 0) &&
                        (y >= getChildAt(0).getTop() - getScrollY()) &&
                        (y < getChildAt(0).getBottom() - getScrollY()) &&
                        (x >= getChildAt(0).getLeft()) &&
                        (x < getChildAt(0).getRight());
                if (!isInTargetView) {
                    mOutOfChildTouch = true;
                }
            }
        }
        // Returning true for an out-of-child gesture keeps its moves coming to this view, even
        // when LinearLayout does not handle the event.
        return super.onTouchEvent(event) || mOutOfChildTouch;
    }

    /**
     * Each added child re-runs the setup. Once scrollChildIndex is set, detection is skipped and
     * only contentView, the spring settings, the limits and the listener are refreshed.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        SpringKitLog.logVerbose("NestedScrollLayout", "onViewAdded");
        onFinishInflate();
    }

    public void setFlingSnapHelper(com.vivo.springkit.snap.SnapSmoothScroller helper) {
    }

    public void setVivoHelper(com.vivo.springkit.snap.VivoPagerSnapHelper helper) {
        this.snapHelper = helper;
    }

    public void setVivoPagerSnapHelper(com.vivo.springkit.snap.VivoPagerSnapHelper helper) {
        this.snapHelper = helper;
    }

    /**
     * 设置是否允许监听子View以外区域的滑动
     *
     * @param allowedListenOutOfChild 是否允许
     */
    public void setAllowedListenOutOfChild(boolean allowedListenOutOfChild) {
        this.mAllowedListenOutOfChild = allowedListenOutOfChild;
    }

    /**
     * The limit changes only when the flag flips: a positive userMaxPullUpDistance is used if set,
     * otherwise the screen height, and disabling sets 0.
     */
    public void setBottomOverScrollEnable(boolean enable) {
        if (enable != bottomOverScrollEnable) {
            if (userMaxPullUpDistance > 0) {
                bottomDistanceLimit = enable ? userMaxPullUpDistance : 0;
            } else {
                bottomDistanceLimit = enable ? AdSdkUtils.getScreenHeight(getContext()) : 0;
            }
            bottomOverScrollEnable = enable;
        }
    }

    public void setConsumeMoveEvent(final boolean consumed) {
        SpringKitLog.logVerbose("NestedScrollLayout", "setConsumeMoveEvent: " + consumed);
        mConsumeMoveEventEnabled = consumed;
    }

    public void setDampCoeffFactorPow(float factor) {
        this.dampCoeffFactorPow = factor;
    }

    public void setDampCoeffFix(float coeff) {
        this.dampCoeffFix = coeff;
    }

    public void setDampCoeffPow(float coeff) {
        this.dampCoeffPow = coeff;
    }

    public void setDampCoeffZoom(float coeff) {
        this.dampCoeffZoom = coeff;
    }

    public void setDisallowIntercept(boolean disallow) {
        SpringKitLog.logVerbose("NestedScrollLayout", "setDisallowIntercept, disallow = " + disallow);
        this.disallowIntercept = disallow;
    }

    /**
     * Writes the same flag that setDisallowIntercept writes.
     */
    public void setDisallowInterceptEnable(final boolean enable) {
        SpringKitLog.logVerbose("NestedScrollLayout", "setDisalowInterceptEnable, enable = " + enable);
        this.disallowIntercept = enable;
    }

    public void setDisplacementThreshold(final int displacementThreshold) {
        this.displacementThreshold = displacementThreshold;
    }

    public void setDynamicDisallowInterceptEnable(boolean enable) {
        SpringKitLog.logVerbose("NestedScrollLayout", "setDynamicDisallowInterceptEnable, enable = " + enable);
        this.dynamicDisallowInterceptEnable = enable;
    }

    public void setEnableOverDrag(boolean enable) {
        enableOverDrag = enable;
    }

    public void setIsViewPager(boolean isViewPager) {
        this.isViewPager = isViewPager;
    }

    /**
     * The left limit takes userMaxPullRightDistance when it is positive and otherwise the screen
     * width, the same pairing updateMaxDistances uses.
     */
    public void setLeftOverScrollEnable(boolean enable) {
        if (enable != leftOverScrollEnable) {
            if (userMaxPullRightDistance > 0) {
                leftDistanceLimit = enable ? userMaxPullRightDistance : 0;
            } else {
                leftDistanceLimit = enable ? AdSdkUtils.getScreenWidth(getContext()) : 0;
            }
            leftOverScrollEnable = enable;
        }
    }

    /**
     * Stores the flag and applies it to the child helper when the helper exists. During
     * construction it does not exist yet, so the constructor applies the flag after creating it.
     */
    public void setNestedChildEnable(final boolean enabled) {
        SpringKitLog.logVerbose("NestedScrollLayout", "setNestedChildEnable: " + enabled);
        mNestedChildEnabled = enabled;
        if (childHelper != null) {
            childHelper.setNestedScrollingEnabled(mNestedChildEnabled);
        }
    }

    /**
     * Setting the listener also attaches the child scroll listener, which happens only once a
     * scroll child index is known.
     */
    public void setNestedListener(NestedScrollMarker listener) {
        this.nestedScrollListener = listener;
        attachChildScrollListener();
    }

    public void setPageScrollStateChangeEnd(boolean end) {
        mPageScrollStateChangeEnd = end;
    }

    public void setRightOverScrollEnable(boolean enable) {
        if (enable != rightOverScrollEnable) {
            if (userMaxPullLeftDistance > 0) {
                rightDistanceLimit = enable ? userMaxPullLeftDistance : 0;
            } else {
                rightDistanceLimit = enable ? AdSdkUtils.getScreenWidth(getContext()) : 0;
            }
            rightOverScrollEnable = enable;
        }
    }

    public void setScrollFactor(float factor) {
        this.scrollFactor = factor;
    }

    /**
     * Derives friction from a damping ratio and the current tension: ratio 1 with tension 250
     * gives 2 × √250 ≈ 31.6. Tension must be set first, because a later tension change does not
     * recompute friction.
     */
    public void setSpringDampingRatio(float dampingRatio) {
        this.springFriction = (float) (2.0 * dampingRatio * Math.sqrt(springTension));
        applySpringConfig();
    }

    public void setSpringFriction(float friction) {
        this.springFriction = friction;
        applySpringConfig();
    }

    /**
     * Stiffness and tension write the same field, and the new value takes effect only in pager
     * mode.
     */
    public void setSpringStiffness(float stiffness) {
        this.springTension = stiffness;
        applySpringConfig();
    }

    public void setSpringTension(float tension) {
        this.springTension = tension;
        applySpringConfig();
    }

    public void setTopOverScrollEnable(boolean enable) {
        if (enable != topOverScrollEnable) {
            if (userMaxPullDownDistance > 0) {
                topDistanceLimit = enable ? userMaxPullDownDistance : 0;
            } else {
                topDistanceLimit = enable ? AdSdkUtils.getScreenHeight(getContext()) : 0;
            }
            topOverScrollEnable = enable;
        }
    }

    public void setTouchEnable(final boolean enable) {
        this.touchEnable = enable;
    }

    public void setVelocityMultiplier(float multiplier) {
        this.velocityMultiplier = multiplier;
    }

    public void setVelocityThreshold(final int velocityThreshold) {
        this.velocityThreshold = velocityThreshold;
    }

    /**
     * Every translation passes through here. A positive distance needs the top (or left) edge's
     * over-scroll enabled, and a negative one the bottom (or right) edge's. Any distance beyond the
     * larger limit on the axis is ignored. A rejected value leaves moveDistance and the
     * translation unchanged.
     */
    public final void translateContent(float distance) {
        SpringKitLog.logVerbose("NestedScrollLayout", "transContent : distance = " + distance);
        if (!(getOrientation() == ORIENTATION_VERTICAL ? topOverScrollEnable : leftOverScrollEnable) && distance > 0) {
            return;
        }
        if (!(getOrientation() == ORIENTATION_VERTICAL ? bottomOverScrollEnable : rightOverScrollEnable) && distance < 0) {
            return;
        }
        if (getOrientation() == ORIENTATION_VERTICAL) {
            if (Math.abs(distance) > Math.max(topDistanceLimit, bottomDistanceLimit)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(rightDistanceLimit, leftDistanceLimit)) {
                return;
            }
        }

        moveDistance = distance;
        if (contentView != null) {
            if (getOrientation() == ORIENTATION_VERTICAL) {
                contentView.setTranslationY(moveDistance);
            } else {
                contentView.setTranslationX(moveDistance);
            }
            // The listener is cast to BlurNestedScrollHelper.ScrollCallback here, so it must
            // implement that type to receive each new displacement.
            if (nestedScrollListener != null) {
                ((BlurNestedScrollHelper.ScrollCallback) nestedScrollListener).onScroll(moveDistance);
            }
        }
    }

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before the helpers exist, so the nested-child flag is only stored during
     * this loop and is applied to the child helper once it is built below.
     */
    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout, defStyleAttr, 0);
        try {
            final int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int index = a.getIndex(i);
                if (index == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    setDisallowIntercept(a.getBoolean(index, false));
                } else if (index == R.styleable.NestedScrollLayout_touch_enable) {
                    setTouchEnable(a.getBoolean(index, true));
                } else if (index == R.styleable.NestedScrollLayout_nested_scrolling_enable) {
                    setNestedChildEnable(a.getBoolean(index, false));
                }
            }
        } finally {
            a.recycle();
        }

        // setNestedScrollingEnabled(true) makes this view a nested-scrolling child of its own
        // parent, so events can be passed upward.
        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        // Upward forwarding follows the nested_scrolling_enable attribute, which is false when the
        // attribute is absent.
        childHelper.setNestedScrollingEnabled(mNestedChildEnabled);
    }

    public ReboundOverScroller getOverScroller() {
        return overScroller;
    }

    public float getScrollFactor() {
        return scrollFactor;
    }

    public float getVelocityMultiplier() {
        return velocityMultiplier;
    }

    public float getSpringTension() {
        return springTension;
    }

    public float getSpringFriction() {
        return springFriction;
    }

    /**
     * Set by the latest layout pass, and 0 before the first one.
     */
    public int getChildBottomPadding() {
        return mChildBottomPadding;
    }

    public boolean getAllowedListenOutOfChild() {
        return mAllowedListenOutOfChild;
    }

    /**
     * 回弹顶部最大距离
     */
    public int userMaxPullDownDistance;

    /**
     * 回弹底部最大距离
     */
    public int userMaxPullUpDistance;

    /**
     * 回弹左侧最大距离
     */
    public int userMaxPullLeftDistance;

    /**
     * 回弹右侧最大距离
     */
    public int userMaxPullRightDistance;

    /**
     * 设置回弹顶部最大距离
     */
    public void setUserMaxPullDownDistance(int userMaxPullDownDistance) {
        this.userMaxPullDownDistance = userMaxPullDownDistance;
        updateMaxDistances();
    }

    /**
     * 设置回弹底部最大距离
     */
    public void setUserMaxPullUpDistance(int userMaxPullUpDistance) {
        this.userMaxPullUpDistance = userMaxPullUpDistance;
        updateMaxDistances();
    }

    /**
     * 设置回弹左侧最大距离
     */
    public void setUserMaxPullLeftDistance(int userMaxPullLeftDistance) {
        this.userMaxPullLeftDistance = userMaxPullLeftDistance;
        updateMaxDistances();
    }

    /**
     * 设置回弹右侧最大距离
     */
    public void setUserMaxPullRightDistance(int userMaxPullRightDistance) {
        this.userMaxPullRightDistance = userMaxPullRightDistance;
        updateMaxDistances();
    }

    /**
     * 获取顶部允许回弹最大距离
     */
    public int getUserMaxPullDownDistance() {
        return userMaxPullDownDistance;
    }

    /**
     * 获取左侧允许回弹最大距离
     */
    public int getUserMaxPullLeftDistance() {
        return userMaxPullLeftDistance;
    }

    /**
     * 获取右侧允许回弹最大距离
     */
    public int getUserMaxPullRightDistance() {
        return userMaxPullRightDistance;
    }

    /**
     * 获取底部允许回弹最大距离
     */
    public int getUserMaxPullUpDistance() {
        return userMaxPullUpDistance;
    }

    /**
     * 更新允许回弹最大距离配置
     */
    public final void updateMaxDistances() {
        // Recomputes all four limits from the enable flags. A positive user maximum wins;
        // otherwise top and bottom use the screen height and the sides use the screen width, and a
        // disabled edge gets 0. Example: top enabled, user maximum 0 and a screen height of 2400
        // give topDistanceLimit 2400.
        int screenHeight = AdSdkUtils.getScreenHeight(getContext());
        int screenWidth = AdSdkUtils.getScreenWidth(getContext());
        if (userMaxPullDownDistance > 0) {
            topDistanceLimit = topOverScrollEnable ? userMaxPullDownDistance : 0;
        } else {
            topDistanceLimit = topOverScrollEnable ? screenHeight : 0;
        }

        if (userMaxPullUpDistance > 0) {
            bottomDistanceLimit = bottomOverScrollEnable ? userMaxPullUpDistance : 0;
        } else {
            bottomDistanceLimit = bottomOverScrollEnable ? screenHeight : 0;
        }

        // The right limit reads userMaxPullLeftDistance and the left limit reads
        // userMaxPullRightDistance, the same pairing the edge setters use.
        if (userMaxPullLeftDistance > 0) {
            rightDistanceLimit = rightOverScrollEnable ? userMaxPullLeftDistance : 0;
        } else {
            rightDistanceLimit = rightOverScrollEnable ? screenWidth : 0;
        }

        if (userMaxPullRightDistance > 0) {
            leftDistanceLimit = leftOverScrollEnable ? userMaxPullRightDistance : 0;
        } else {
            leftDistanceLimit = leftOverScrollEnable ? screenWidth : 0;
        }
    }

    /**
     * The spring's position is passed as an absolute translation, so the edge flags and limits in
     * translateContent still apply to it.
     */
    public final void handleSpringScroll(float position) {
        SpringKitLog.logVerbose("NestedScrollLayout", "onSpringScroll:" + position);
        translateContent(position);
    }

    /**
     * Starts the return animation once a tracking fling crosses an edge. The start velocity is the
     * scroller's current velocity on the axis; in pager mode with a snap helper, the helper's last
     * velocity is used instead. It is then scaled by velocityMultiplier and negated, and offset is
     * only logged.
     */
    public final void startSpringBack(int orientation, int offset) {
        SpringKitLog.logVerbose("NestedScrollLayout", "OnFlingOverScrollStart, orientation = " + orientation + ", offset = " + offset);
        if (nestedScrollListener != null) {
            Objects.requireNonNull((BlurNestedScrollHelper.ScrollCallback) nestedScrollListener);
        }
        isOverScrolling = true;
        SpringKitLog.logVerbose("NestedScrollLayout", "doSpringBack orientation=" + orientation + " , offset = " + (float) offset);
        if (getOrientation() == ORIENTATION_VERTICAL) {
            int velocity = (int) overScroller.scrollerY.currentVelocity;
            if (isViewPager && snapHelper != null) {
                velocity = (int) snapHelper.getLastVelocity();
                SpringKitLog.logVerbose("VivoPagerSnapHelper", "doSpringBack velocity=" + velocity);
            }
            // Example: velocity 1500 with multiplier 0.8 gives 1200, and -1200 is passed to the
            // spring.
            int velocityY = (int) (velocity * velocityMultiplier);
            SpringKitLog.logVerbose("NestedScrollLayout", "doSpringBack velocityY=" + velocityY);
            // Pager mode uses the water-back animation and, when positive, sets the rest
            // thresholds on both axes. onStartNestedScroll resets those thresholds to -1.
            if (isViewPager) {
                overScroller.startYWaterBack(0, 0, -velocityY);
                if (displacementThreshold > 0) {
                    overScroller.scrollerX.restDisplacementOverride = displacementThreshold;
                    overScroller.scrollerY.restDisplacementOverride = displacementThreshold;
                    SpringKitLog.logVerbose("ReboundOverScroller", "mRestDisplacementThreshold = " + displacementThreshold);
                }
                if (velocityThreshold > 0) {
                    int restVelocityThreshold = velocityThreshold;
                    if (restVelocityThreshold < 0) {
                        restVelocityThreshold = Math.abs(restVelocityThreshold);
                    }
                    overScroller.scrollerX.restVelocityOverride = restVelocityThreshold;
                    overScroller.scrollerY.restVelocityOverride = restVelocityThreshold;
                    SpringKitLog.logVerbose("ReboundOverScroller", "mRestVelocityThreshold = " + restVelocityThreshold);
                }
            } else {
                // Both edge codes start the same bounce-back from 0, and the sign of the velocity
                // carries the direction.
                if (orientation == ORIENTATION_DOWN) {
                    overScroller.startYBounceBack(0, 0, -velocityY);
                } else if (orientation == ORIENTATION_UP) {
                    overScroller.startYBounceBack(0, 0, -velocityY);
                }
            }
        } else if (getOrientation() == ORIENTATION_HORIZONTAL) {
            int velocity = (int) overScroller.scrollerX.currentVelocity;
            if (isViewPager && snapHelper != null) {
                velocity = (int) snapHelper.getLastVelocity();
                SpringKitLog.logVerbose("VivoPagerSnapHelper", "doSpringBack velocity=" + velocity);
            }
            int velocityX = (int) (velocity * velocityMultiplier);
            SpringKitLog.logVerbose("NestedScrollLayout", "doSpringBack velocityX=" + velocityX);
            if (isViewPager) {
                overScroller.startXWaterBack(0, 0, -velocityX);
            } else {
                if (orientation == ORIENTATION_RIGHT) {
                    overScroller.startXBounceBack(0, 0, -velocityX);
                } else if (orientation == ORIENTATION_LEFT) {
                    overScroller.startXBounceBack(0, 0, -velocityX);
                }
            }
        }
        // Schedules the next frame so computeScroll begins driving the translation.
        postInvalidateOnAnimation();
    }

    /**
     * Only a pager's scroller receives tension and friction, through setCubicConfig. Otherwise the
     * values are only stored, and onFinishInflate applies them if it detects pager mode.
     */
    public final void applySpringConfig() {
        if (isViewPager && overScroller != null) {
            overScroller.setCubicConfig(springTension, springFriction);
        }
    }

    /**
     * Sends the disallow state to each registered extra ancestor, matching what the direct parent
     * was told.
     */
    public final void setParentsDisallowIntercept(boolean disallow) {
        for (ViewParent parent : disallowInterceptParents) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }

    private NestedScrollLayout getSelf() {
        return NestedScrollLayout.this;
    }

}
