package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.springkit.SpringkitAttrs;
import com.vivo.springkit.scorller.ReboundOverScroller;
import com.vivo.springkit.utils.SpringKitLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as a nested-scroll parent for its content, and through nestedScrollingChildHelper also as a
 * nested-scroll child of its own ancestors, so distance this layout does not use can be passed
 * further up.
 */
public class NestedScrollRefreshLoadMoreLayout extends LinearLayout implements NestedScrollingParent {

    public static final int STATUS_DEFAULT = 0;
    /**
     * Bounce side chosen by startOverScroll: 0 vertical header, 1 vertical footer, 2 horizontal
     * header, 3 horizontal footer. It is -1 when no bounce has started, and every ACTION_DOWN
     * resets it to -1. transFooterByFling reads it to decide whether the header or the footer
     * follows the scroller.
     */
    public int overScrollDirection =  -1;
    /**
     * Fades the footer and turns the content's translation into a real scrollBy. It is built in
     * the constructor with a 0..1 range and resetContentViewDuration.
     */
    public ValueAnimator resetAnimator;
    /**
     * Read from the rl_nested_scrolling_enable attribute. It decides whether the child helper may
     * pass scrolls to ancestors, and whether onNestedPreScroll offers leftover distance upward
     * while a touch is active.
     */
    public boolean nestedScrollingEnabled = false;
    /**
     * Filled by the child helper's dispatch calls. onNestedScroll adds its entry for the current
     * axis to the unconsumed distance before calling handleScroll.
     */
    public int[] parentOffsetInWindow = new int[2];
    /**
     * Scratch array reused by every dispatchNestedPreScroll call. Its results are added into the
     * consumed array the content passed to onNestedPreScroll.
     */
    public int[] nestedConsumed = new int[2];
    /**
     * Current translation of the content along the layout's axis: positive toward the header,
     * negative toward the footer, 0 at rest. Only transContent and the resetAnimator update
     * listener write it.
     */
    public float moveDistance;
    /**
     * Value of moveDistance before its last change. When a bounce ends, computeScroll uses its
     * sign to choose between the refresh finish callback (positive) and the load-more finish
     * callback (negative).
     */
    public float lastMoveDistance = 0f;
    /**
     * True while the scroller is driving a bounce or spring. startOverScroll and
     * onStopNestedScroll set it. It is cleared when computeScroll sees the scroller finished, or
     * on the first move of a new touch.
     */
    public boolean overScrolling = false;
    public boolean touchEnabled = true;
    /**
     * When true, the first few move events of each gesture decide whether the parent and the
     * registered extra parents may intercept, and ACTION_UP or ACTION_CANCEL releases them again.
     */
    public boolean disallowInterceptEnabled = false;
    /**
     * Extra ancestors that receive the same disallow-intercept request as getParent(). It starts
     * empty, and requestDisallowIntercept skips null entries.
     */
    public final List<ViewParent> disallowInterceptParents = new ArrayList<>();
    /**
     * Per-orientation switches. canRefresh and canLoadMore check them, transContent refuses
     * movement toward a disabled side, and onFinishInflate reads them once to set the screen
     * limits.
     */
    public boolean headerEnabledVertical = true;
    public boolean footerEnabledVertical = true;
    public boolean headerEnabledHorizontal = true;
    public boolean footerEnabledHorizontal = true;
    /**
     * Raw screen coordinates at ACTION_DOWN. Move deltas are measured from here, so they are not
     * affected by this view's own translation.
     */
    public float touchDownX = 0;
    public float touchDownY = 0;
    /**
     * Total delta since down, as seen at the previous move event. Subtracting the current total
     * gives the per-event step that is passed to handleScroll.
     */
    public float lastTouchDeltaX;
    public float lastTouchDeltaY;
    /**
     * Set once more than two moves have been seen, which freezes the intercept decision for the
     * rest of the gesture.
     */
    public boolean interceptDecided = false;
    public int moveEventCount = 0;
    /**
     * True between ACTION_DOWN and the first ACTION_MOVE. That first move stops any running
     * bounce.
     */
    public boolean touchPending = false;
    /**
     * True from the first move until up or cancel. While it is true and no displacement exists,
     * onNestedPreScroll offers forward scroll distance to the outer nested parent.
     */
    public boolean nestedTouchActive = false;

    public boolean refreshEnabled = false;
    public boolean loadMoreEnabled = false;
    /**
     * Signed gesture state. The log text next to the setStatus calls names -1 swiping to refresh,
     * -2 release to refresh, 1 swiping to load more and 2 release to load more; -3 and 3 are set
     * just before onRefresh and onLoading are fired.
     */
    public int status = STATUS_DEFAULT;
    /**
     * Tracks the nested scroll this layout accepted from its content.
     */
    public final NestedScrollingParentHelper nestedScrollingParentHelper;
    /**
     * Forwards pre-scroll, scroll and fling events from this layout to its own nested-scroll
     * parent. Its calls only take effect when nestedScrollingEnabled was set.
     */
    public final NestedScrollingChildHelper nestedScrollingChildHelper;
    public View refreshHeaderView;
    public View contentView;
    public View loadMoreFooterView;
    /**
     * Measured height (vertical) or width (horizontal) of the content, refreshed on every layout.
     */
    public int contentViewLength;
    public long cancelRefreshLoadMoreDuration = 200;
    public long resetContentViewDuration = 100;
    /**
     * Header and footer lengths along the axis, taken from their measured size in onLayout.
     */
    public float refreshHeaderLength = 0;
    public float loadMoreFooterLength = 0;
    /**
     * Thresholds past which a release starts refreshing or loading, and past which header and
     * footer movement is damped. The header value is kept at 0 or above and the footer value at 0
     * or below; onLayout pushes each out to at least the view's own length.
     */
    public float refreshHeaderMaxOffset = 0;
    public float loadMoreFooterMaxOffset = 0;
    /**
     * Gates most load-more callbacks, and the release callbacks fired on touch up. Calls on the
     * refresh path during scrolling do not check it.
     */
    public boolean needCallback = true;
    /**
     * Divisor in dampDistance: with 2.0, movement past a max offset advances the header or footer
     * at half speed.
     */
    public float overScrollDamping = 2.0f;
    /**
     * Top (vertical) or left (horizontal) coordinate set in onLayout, where the header or footer
     * sits when not translated. isHeaderMoved and isFooterMoved compare getY or getX against it.
     */
    public float headerOriginOffset;
    public float footerOriginOffset;
    /**
     * Created in onFinishInflate if still null. Flings, bounces and springs all run on it, and
     * computeScroll polls it.
     */
    public ReboundOverScroller overScroller;
    public boolean needFooterAlphaAnim = true;
    public boolean needHeaderAlphaAnim = true;
    /**
     * One-shot flag. When it is set, the next load-more onFinish resets status to default before
     * forwarding, then clears it.
     */
    public boolean needStatusReset = false;
    /**
     * Sign applied in handleScroll. With -1, a positive consumed distance (finger moving toward
     * the footer end) lowers moveDistance.
     */
    public float scrollFactor = -1f;
    /**
     * Scales the scroller's velocity when a fling turns into a bounce in startOverScroll.
     */
    public float velocityMultiplier = 1.0f;
    /**
     * Terms of the drag resistance in handleScroll. The distance is divided by linear*(1+r)^curve
     * + power*r^exponent, where r is the current displacement over the screen limit.
     */
    public float resistancePowerFactor = 2.5f;
    public float resistanceExponent = 1.0f;
    public float resistanceLinearFactor = 1.0f;
    public float resistanceCurveExponent = 1.2f;
    public float flingVelocityLimit = 600f;
    public int springMode = 1;
    public int lastScrollY;
    public int lastScrollX;

    /**
     * Largest allowed displacement per side, set once in onFinishInflate to the screen height or
     * width, or 0 if that side is disabled. A limit of 0 also turns off the resistance curve in
     * handleScroll.
     */
    public int verticalTopLimit;
    public int verticalBottomLimit;
    public int horizontalLeftLimit;
    public int horizontalRightLimit;

    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs,
                                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads only the attributes that are actually set, so fields with no attribute keep their
        // declared defaults.
        TypedArray ta = context.obtainStyledAttributes(attrs, SpringkitAttrs.NestedScrollRefreshLoadMoreLayout,
                defStyleAttr, 0);
        try {
            int n = ta.getIndexCount();
            for (int i = 0; i < n; i++) {

                int attr = ta.getIndex(i);
                if (attr == SpringkitAttrs.NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable) {
                    nestedScrollingEnabled = ta.getBoolean(attr, false);
                } else if (attr == SpringkitAttrs.NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable) {
                    disallowInterceptEnabled = ta.getBoolean(attr, false);
                } else if (attr == SpringkitAttrs.NestedScrollRefreshLoadMoreLayout_rl_touch_enable) {
                    touchEnabled = ta.getBoolean(attr, true);
                } else if (attr == SpringkitAttrs.NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled) {
                    refreshEnabled = ta.getBoolean(attr, false);
                } else if (attr == SpringkitAttrs.NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset) {
                    // The header threshold is stored as an absolute value, so a negative dimension
                    // such as -80 becomes 80.
                    float max = ta.getDimension(attr, 0);
                    if (max < 0) {
                        refreshHeaderMaxOffset = -max;
                    } else {
                        refreshHeaderMaxOffset = max;
                    }
                } else if (attr == SpringkitAttrs.NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled) {
                    loadMoreEnabled = ta.getBoolean(attr, false);
                } else if (attr == SpringkitAttrs.NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset) {
                    // The footer threshold is forced to 0 or below, so both 80 and -80 end up as
                    // -80, matching the footer's negative side.
                    float max = ta.getDimension(attr, 0);
                    if (max > 0) {
                        loadMoreFooterMaxOffset = -max;
                    } else {
                        loadMoreFooterMaxOffset = max;
                    }
                }
            }
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading an attribute
            // throws.
            ta.recycle();
        }

        nestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        nestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        // The view's own nested-scrolling flag is always on, so it can act as a parent of its
        // content. Passing scrolls on to ancestors is controlled separately through the child
        // helper.
        setNestedScrollingEnabled(true);
        nestedScrollingChildHelper.setNestedScrollingEnabled(nestedScrollingEnabled);

        // configureAnimator runs before the duration is set; on API 22 and later it sets the
        // current fraction to 0.3.
        resetAnimator = ValueAnimator.ofFloat(0, 1f);
        configureAnimator(resetAnimator);
        resetAnimator.setDuration(resetContentViewDuration);
        resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame fades the footer as 1 - value, clamped to 0..1. Example: value 0.5
                // gives alpha 0.5; value 0.85 gives alpha 0.15, which is below 0.2 and triggers
                // the hand-over below.
                if (canLoadMore()) {
                    float value = (float) animation.getAnimatedValue();
                    float alpha = 1 - value >= 0 ? 1 - value : 0;
                    alpha = alpha > 1 ? 1 : alpha;
                    if (needFooterAlphaAnim) {
                        loadMoreFooterView.setAlpha(alpha);
                    }
                    if (alpha < 0.2f) {
                        if (isVertical()) {
                            // Converts the translation into real scroll of the content. Example:
                            // moveDistance -150 gives scrollBy(0, 150) and translation 0, so the
                            // visible position stays the same.
                            contentView.scrollBy(0, (int) -moveDistance);
                            contentView.setTranslationY(0);
                        } else {
                            contentView.scrollBy((int) -moveDistance, 0);
                            contentView.setTranslationX(0);
                        }
                        // moveDistance is zeroed after the hand-over, so later frames call
                        // scrollBy with 0 and do not scroll the content again.
                        lastMoveDistance = moveDistance;
                        moveDistance = 0;
                    }
                }
            }
        });
        // Puts the footer back at zero translation once the fade finishes.
        resetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (canLoadMore()) {
                    if (isVertical()) {
                        loadMoreFooterView.setTranslationY(0);
                    } else {
                        loadMoreFooterView.setTranslationX(0);
                    }
                }

            }
        });
    }

    /**
     * Set on ACTION_DOWN when the touch falls outside child 0, and cleared on up or cancel. While
     * set, raw move deltas drive handleScroll directly instead of coming in as nested scroll.
     */
    public boolean touchInParent = false;

    public boolean isVertical() {
        return getOrientation() == VERTICAL;
    }

    public void setNeedFooterAlphaAnim(boolean needAnim) {
        needFooterAlphaAnim = needAnim;
    }

    public void setNeedHeaderAlphaAnim(boolean needAnim) {
        needHeaderAlphaAnim = needAnim;
    }

    public float getLoadMoreFooterMaxOffset() {
        return loadMoreFooterMaxOffset;
    }

    public float getRefreshHeaderMaxOffset() {
        return refreshHeaderMaxOffset;
    }

    public long getResetContentViewDuration() {
        return resetContentViewDuration;
    }

    /**
     * Refresh needs the enable flag, a header view accepted in onFinishInflate, and the header
     * switch for the current orientation.
     */
    public boolean canRefresh() {
        return refreshEnabled && refreshHeaderView != null &&
                (isVertical() ? headerEnabledVertical : headerEnabledHorizontal);
    }

    public boolean canLoadMore() {
        return loadMoreEnabled && loadMoreFooterView != null &&
                (isVertical() ? footerEnabledVertical : footerEnabledHorizontal);
    }

    /**
     * Reports whether the header's current position (layout plus translation) differs from where
     * onLayout put it, meaning some translation is applied.
     */
    public final boolean isHeaderMoved() {
        if (!isVertical()) {
            return canRefresh() && refreshHeaderView.getX() != headerOriginOffset;
        }
        return canRefresh() && refreshHeaderView.getY() != headerOriginOffset;
    }

    public final boolean isFooterMoved() {
        if (!isVertical()) {
            return canLoadMore() && loadMoreFooterView.getX() != footerOriginOffset;
        }
        return canLoadMore() && loadMoreFooterView.getY() != footerOriginOffset;
    }

    /**
     * Drives flings and springs. computeScrollOffset advances the scroller, the change since the
     * last frame is turned into a bounce or into header, footer and content positions, and
     * invalidate requests the next frame.
     */
    @Override
    public void computeScroll() {
        // The null check covers frames drawn before onFinishInflate has created the scroller.
        boolean isFinished = (overScroller == null || overScroller.isFinished() || !overScroller.computeScrollOffset());
        if (!isFinished) {
            if (isVertical()) {
                // 垂直上下滑
                int currY = overScroller.scrollerY.currentPosition;
                int dy = currY - lastScrollY;
                lastScrollY = currY;
                // A fling turns into a bounce only when it moves toward an edge the content can no
                // longer scroll past, and the content is not already displaced to the other side.
                // Example: dy -20 with moveDistance 0 and content at its top starts a header
                // bounce (orientation 0).
                if (!overScrolling && dy < 0 && moveDistance >= 0 && !AdSdkUtils.canScrollUp(contentView)) {
                    startOverScroll(dy, 0);
                } else if (!overScrolling && dy > 0 && moveDistance <= 0 && !AdSdkUtils.canScrollDown(contentView)) {
                    startOverScroll(dy, 1);
                } else if (overScrolling) {
                    if (isHeaderMoved()) {
                        moveHeader(currY);
                    } else if (isFooterMoved()) {
                        moveFooter(currY);
                    }
                    // Called every bouncing frame, after moveHeader/moveFooter.
                    // transFooterByFling also moves the content, which is why content tracks the
                    // scroller here.
                    transFooterByFling(currY);
                }
            } else {
                // 水平左右滑
                int currX = overScroller.scrollerX.currentPosition;
                int dx = currX - lastScrollX;
                lastScrollX = currX;

                if (!overScrolling && dx < 0 && moveDistance >= 0 && !AdSdkUtils.canScrollLeft(contentView)) {
                    startOverScroll(dx, 2);
                } else if (!overScrolling && dx > 0 && moveDistance <= 0 && !AdSdkUtils.canScrollRight(contentView)) {
                    startOverScroll(dx, 3);
                } else if (overScrolling) {
                    if (isHeaderMoved()) {
                        moveHeader(currX);
                    } else if (isFooterMoved()) {
                        moveFooter(currX);
                    }
                    transFooterByFling(currX);
                }
            }

            // Requests another frame, so computeScroll keeps running until the scroller finishes.
            invalidate();
        } else {
            SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "computeScroll finish! moveDistance: " + moveDistance + ", lastMoveDistance: " + lastMoveDistance);
            // Fires finish callbacks only when a bounce or spring was running and the header or
            // footer is exactly back at its layout origin. The sign of lastMoveDistance picks
            // which side had been displaced.
            if (overScrolling) {
                boolean isHeaderReset = isVertical() ? (canRefresh() && refreshHeaderView.getY() == headerOriginOffset)
                        : (canRefresh() && refreshHeaderView.getX() == headerOriginOffset);
                if (isHeaderReset && lastMoveDistance > 0) {
                    mRefreshCallback.onFinish();
                }
                boolean isFooterReset = isVertical() ? (canLoadMore() && loadMoreFooterView.getY() == footerOriginOffset)
                        : (canLoadMore() && loadMoreFooterView.getX() == footerOriginOffset);
                if (isFooterReset && needCallback && lastMoveDistance < 0) {
                    mLoadMoreCallback.onFinish();
                }
            }
            // Cleared on every finished frame, so the finish callbacks above fire once per bounce.
            overScrolling = false;
        }
    }

    /**
     * Empty abstract type that joins RefreshStateListener and OnRefreshListener, so one object can
     * serve both roles for the header.
     */
    public abstract static class RefreshCallback implements RefreshStateListener, OnRefreshListener {

    }

    public abstract static class LoadMoreCallback implements RefreshStateListener, LoadMoreFooter {

    }

    /**
     * Forwards refresh events to the header view, but only when refresh is possible, the header
     * implements the matching interface, and status matches the event.
     */
    public RefreshCallback mRefreshCallback = new RefreshCallback() {
        @Override
        public void onRefresh() {
            // onRefresh reaches the header only in the refreshing state; onStopNestedScroll sets
            // -3 just before calling it.
            if (canRefresh() && AdSdkUtils.isRefreshingState(status)) {
                if (refreshHeaderView instanceof OnRefreshListener) {
                    ((OnRefreshListener) refreshHeaderView).onRefresh();
                }
            }
        }

        @Override
        public void onDrag() {
            if (canRefresh()) {
                if (refreshHeaderView instanceof RefreshStateListener) {
                    // Drag and reset are only forwarded from the default state, so a header
                    // already refreshing is not sent back to its idle look.
                    if (AdSdkUtils.isDefaultState(status)) {
                        ((RefreshStateListener) refreshHeaderView).onDrag();
                    }
                }
            }
        }

        @Override
        public void onStateChanged(int distance, boolean moveFurther, boolean fromFling, boolean fromScroll) {
            if (canRefresh()) {
                if (refreshHeaderView instanceof RefreshStateListener) {
                    ((RefreshStateListener) refreshHeaderView).onStateChanged(distance, moveFurther, fromFling, fromScroll);
                }
            }
        }

        @Override
        public void onFinish() {
            if (canRefresh()) {
                if (refreshHeaderView instanceof RefreshStateListener) {
                    ((RefreshStateListener) refreshHeaderView).onFinish();
                }
            }
        }

        @Override
        public void onReset() {
            if (canRefresh()) {
                if (refreshHeaderView instanceof RefreshStateListener) {
                    if (AdSdkUtils.isDefaultState(status)) {
                        ((RefreshStateListener) refreshHeaderView).onReset();
                    }
                }
            }
        }

        @Override
        public void onRelease() {
            if (canRefresh()) {
                if (refreshHeaderView instanceof RefreshStateListener) {
                    // Release is forwarded only when status shows the release threshold was
                    // crossed.
                    if (AdSdkUtils.isReleaseRefresh(status)) {
                        ((RefreshStateListener) refreshHeaderView).onRelease();
                    }
                }
            }
        }
    };

    /**
     * Mirror of mRefreshCallback for the footer. onLoading needs LoadMoreFooter on the footer
     * view, and the other events need RefreshStateListener.
     */
    public LoadMoreCallback mLoadMoreCallback = new LoadMoreCallback() {
        @Override
        public void onLoading() {
            if (canLoadMore() && AdSdkUtils.isLoadingState(status)) {
                if (loadMoreFooterView instanceof LoadMoreFooter) {
                    ((LoadMoreFooter) loadMoreFooterView).onLoading();
                }
            }
        }

        @Override
        public void onDrag() {
            if (canLoadMore()) {
                if (loadMoreFooterView instanceof RefreshStateListener) {
                    if (AdSdkUtils.isDefaultState(status)) {
                        ((RefreshStateListener) loadMoreFooterView).onDrag();
                    }
                }
            }
        }

        @Override
        public void onStateChanged(int distance, boolean moveFurther, boolean fromFling, boolean fromScroll) {
            if (canLoadMore()) {
                if (loadMoreFooterView instanceof RefreshStateListener) {
                    ((RefreshStateListener) loadMoreFooterView).onStateChanged(distance, moveFurther, fromFling, fromScroll);
                }
            }
        }

        @Override
        public void onFinish() {
            if (canLoadMore()) {
                if (loadMoreFooterView instanceof RefreshStateListener) {
                    // The status reset happens before the footer's onFinish, so the footer already
                    // sees the default status during that call.
                    if (needStatusReset) {
                        setStatus(STATUS_DEFAULT);
                        needStatusReset = false;
                    }
                    ((RefreshStateListener) loadMoreFooterView).onFinish();
                }
            }

        }

        @Override
        public void onReset() {
            if (canLoadMore()) {
                if (loadMoreFooterView instanceof RefreshStateListener) {
                    if (AdSdkUtils.isDefaultState(status)) {
                        ((RefreshStateListener) loadMoreFooterView).onReset();
                    }
                }
            }
        }

        @Override
        public void onRelease() {
            if (canLoadMore()) {
                if (loadMoreFooterView instanceof RefreshStateListener) {
                    if (AdSdkUtils.isReleaseLoadMore(status)) {
                        ((RefreshStateListener) loadMoreFooterView).onRelease();
                    }
                }
            }
        }

    };

    /**
     * Turns a fling that hit the content's edge into a bounce on the same scroller. Only the
     * loadable-footer cases give the scroller loadMoreFooterMaxOffset; every other case passes 0.
     */
    public final void startOverScroll(int dxy, int orientation) {
        overScrolling = true;
        overScrollDirection = orientation;
        final float overscrollDistance = dxy;

        if (isVertical()) {
            // Reads the velocity the fling had reached, scales it by velocityMultiplier, and hands
            // it to the scroller negated.
            int mAnimvelocity = (int) (overScroller.scrollerY.velocity * velocityMultiplier);
            SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "overScroll offset= " + overscrollDistance
                    + " velocity= " + mAnimvelocity + ", orientation= " + orientation);
            if (orientation == 0) {
                mRefreshCallback.onDrag();
                // Orientation 0 and 2 (header side) always call onDrag. The footer cases call it
                // only when canLoadMore and needCallback both hold.
                overScroller.startYBounceBack(0, 0, -mAnimvelocity);
            } else if (orientation == 1) {
                if (canLoadMore()) {
                    if (needCallback) {
                        mLoadMoreCallback.onDrag();
                    }
                    overScroller.startYBounceBack(0, (int) loadMoreFooterMaxOffset, -mAnimvelocity);
                } else {
                    overScroller.startYBounceBack(0, 0, -mAnimvelocity);
                }
            }
        } else {
            int mAnimvelocity = (int) (overScroller.scrollerX.velocity * velocityMultiplier);
            SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "overScroll offset= " + overscrollDistance
                    + " velocity= " + mAnimvelocity + ", orientation= " + orientation);
            if (orientation == 2) {
                mRefreshCallback.onDrag();
                overScroller.startXBounceBack(0, 0, -mAnimvelocity);
            } else if (orientation == 3) {
                if (canLoadMore()) {
                    if (needCallback) {
                        mLoadMoreCallback.onDrag();
                    }
                    overScroller.startXBounceBack(0, (int) loadMoreFooterMaxOffset, -mAnimvelocity);
                } else {
                    overScroller.startXBounceBack(0, 0, -mAnimvelocity);
                }
            }
        }
        // Schedules the frame that makes computeScroll start moving views for the bounce.
        postInvalidateOnAnimation();
    }

    /**
     * Applies one drag step to the content. The step is damped by how far the content is already
     * displaced, scaled by scrollFactor, added to moveDistance, and then used to update status and
     * move the header, footer and content. A zero step returns at once, so no status changes.
     */
    public final void handleScroll(float actuallyConsumed) {
        if(actuallyConsumed == 0)return;
        float mDistance = moveDistance;
        //添加一个阻尼函数：根据moveDistance算一个比例，如果已经拉的很长了，滑动的距离实际移动会远小于手指移动的距离，这样就会变得非常的阻尼
        float maxOffset = isVertical() ? actuallyConsumed > 0 ? verticalBottomLimit : verticalTopLimit
                : actuallyConsumed > 0 ? horizontalLeftLimit : horizontalRightLimit;
        // A limit of 0 means that side is disabled. Division by it is skipped and the step goes
        // through undamped.
        if (maxOffset != 0) {
            float ratioOfMaxOffset = Math.abs(moveDistance) / maxOffset;
            float offsetPower = resistancePowerFactor * (float) Math.pow(ratioOfMaxOffset, resistanceExponent);
            float offsetCurveValue = (float) Math.pow(1 + ratioOfMaxOffset, resistanceCurveExponent);
            float magicReductionFactor = resistanceLinearFactor * offsetCurveValue + offsetPower;
            // Example with default factors and a 2400 px limit. At moveDistance 600, r = 0.25, the
            // divisor is 1.25^1.2 + 2.5*0.25 ≈ 1.93, and a step of -12 becomes (int)(-6.2) = -6.
            // The int cast truncates toward zero, so a step of ±1 at this distance moves nothing.
            actuallyConsumed = (int) (actuallyConsumed / magicReductionFactor);
        }

        // With scrollFactor -1, a step of -12 from rest gives mDistance 12, a pull toward the
        // header.
        mDistance += actuallyConsumed * scrollFactor;
        // The side is only picked from the default state, so a drag already on one side keeps that
        // side until status goes back to default.
        if (AdSdkUtils.isDefaultState(status)) {
            if (canRefresh() && mDistance > 0) { // The same direction, header has priority.
                SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "distance > 0 onScroll mStatus:" + status
                        + ", case of isStatusDefault will call mRefreshCallback.onPrepare()");
                mRefreshCallback.onDrag();
                setStatus(-1);
            } else if (canLoadMore() && mDistance < 0) { // The same direction, footer has priority.
                SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "distance < 0 onScroll mStatus:" + status
                        + ", case of isStatusDefault will call mLoadMoreCallback.onPrepare()");
                if (needCallback) {
                    mLoadMoreCallback.onDrag();
                }
                setStatus(1);
            }
        }

        // Refresh crossing is rechecked on every step unless status is already a release state.
        // Example: header max 120 and mDistance 130 give -2; dragging back to 100 gives -1 again.
        if (canRefresh() && status < 0) {
            if (!AdSdkUtils.isReleaseRefresh(status)) {
                if (mDistance >= refreshHeaderMaxOffset) {
                    SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onScroll mStatus:" + status
                            + "--> STATUS.STATUS_RELEASE_TO_REFRESH");
                    setStatus(-2);
                } else {
                    SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onScroll mStatus:" + status
                            + "--> STATUS.STATUS_SWIPING_TO_REFRESH");
                    setStatus(-1);
                }
            }
            // The header gets the same raw distance as the content; moveHeader damps it past the
            // threshold.
            moveHeader(mDistance);
            transContent(mDistance);

        } else if (canLoadMore() && status > 0) {
            if (!AdSdkUtils.isReleaseLoadMore(status)) {
                if (mDistance <= loadMoreFooterMaxOffset) {
                    SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onScroll mStatus:" + status
                            + "--> STATUS.STATUS_RELEASE_TO_LOAD_MORE");
                    setStatus(2);
                } else {
                    SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onScroll mStatus:" + status
                            + "--> STATUS.STATUS_SWIPING_TO_LOAD_MORE");
                    setStatus(1);
                }
            }
            moveFooter(mDistance);
            transContent(mDistance);

        } else {
            // With no active side (disabled, or distance against the direction of the chosen side)
            // only the content moves, still bounded by transContent's checks.
            transContent(mDistance);
        }
    }

    /**
     * Places the header at the given offset along the axis. Negative offsets, or offsets beyond
     * the larger screen limit, are ignored and leave the header where it is. Up to
     * refreshHeaderMaxOffset it follows one-to-one; beyond that it is damped and reported with
     * moveFurther true.
     */
    public final void moveHeader(float currY) {
        if (canRefresh()) {
            // The header only ever moves toward the positive side, so a footer-side offset leaves
            // it alone.
            if (currY < 0) {
                return;
            }
            if (isVertical()) {
                // The larger of the two limits is used, so an offset is only dropped when it
                // exceeds the screen size on every enabled side.
                if (Math.abs(currY) > Math.max(verticalTopLimit, verticalBottomLimit)) {
                    return;
                }

            } else {
                if (Math.abs(currY) > Math.max(horizontalLeftLimit, horizontalRightLimit)) {
                    return;
                }
            }
            if (needHeaderAlphaAnim) {
                updateHeaderAlpha(currY);
            }
            // Example with max 120 and damping 2: offset 100 is used as is; offset 200 becomes
            // (200+120)/2 = 160.
            if (currY < refreshHeaderMaxOffset) {//头跟随移动，不阻尼
                mRefreshCallback.onStateChanged((int) currY, false, false, true);
            } else {//头停止继续跟随阻尼滑动
                currY = dampDistance(currY);
                mRefreshCallback.onStateChanged((int) currY, true, false, true);
            }
            if (isVertical()) {
                refreshHeaderView.setTranslationY(currY);
            } else {
                refreshHeaderView.setTranslationX(currY);
            }
        }
    }

    /**
     * Footer counterpart of moveHeader for non-positive offsets. Positive or out-of-limit offsets
     * return early. The footer translation goes raw down to loadMoreFooterMaxOffset and is damped
     * past it.
     */
    public final void moveFooter(float currY) {
        if (canLoadMore()) {
            if (currY > 0) {
                return;
            }
            if (isVertical()) {
                if (Math.abs(currY) > Math.max(verticalTopLimit, verticalBottomLimit)) {
                    return;
                }

            } else {
                if (Math.abs(currY) > Math.max(horizontalLeftLimit, horizontalRightLimit)) {
                    return;
                }
            }
            if (needFooterAlphaAnim) {
                updateFooterAlpha(currY);
            }
            // The footer max is negative, so "greater" means not yet past the threshold. Example:
            // max -100 and offset -60 give a raw translation of -60.
            if (currY > loadMoreFooterMaxOffset) {//底部跟随移动，不阻尼
                if (isVertical()) {
                    loadMoreFooterView.setTranslationY(currY);
                } else {
                    loadMoreFooterView.setTranslationX(currY);
                }
                if (needCallback) {
                    mLoadMoreCallback.onStateChanged((int) currY, false, false, true);
                }
            } else {//底部停止继续跟随阻尼滑动
                currY = dampDistance(currY);
                if (isVertical()) {
                    loadMoreFooterView.setTranslationY(currY);
                } else {
                    loadMoreFooterView.setTranslationX(currY);
                }
                if (needCallback) {
                    mLoadMoreCallback.onStateChanged((int) currY, true, false, true);
                }
            }
        }
    }

    /**
     * Slows movement past a threshold. The threshold of the matching side is added before
     * dividing, so the curve is continuous at the threshold. Example: header max 120, damping 2,
     * input 120 gives (120+120)/2 = 120; input 300 gives 210. Footer max -100, input -300 gives
     * -200.
     */
    public final float dampDistance(float currY) {
        if (currY == 0) return currY;
        if (currY > 0) {
            currY += refreshHeaderMaxOffset;
            currY /= overScrollDamping;
        } else {
            currY += loadMoreFooterMaxOffset;
            currY /= overScrollDamping;
        }
        return currY;
    }

    /**
     * Positive offsets are dropped entirely if the header flag of the current orientation is off,
     * and negative ones if its footer flag is off. Offsets beyond the screen limit are also
     * dropped, leaving moveDistance unchanged.
     */
    public final void transContent(float distance) {
        if (!(isVertical() ? headerEnabledVertical : headerEnabledHorizontal)) {
            // 头部未启用时，内容不向正方向移动
            if (distance > 0) {
                return;
            }
        }

        if (!(isVertical() ? footerEnabledVertical : footerEnabledHorizontal)) {
            // 底部未启用时，内容不向负方向移动
            if (distance < 0) {
                return;
            }
        }
        // Offsets beyond the larger screen limit are dropped before moveDistance is touched, so a
        // huge value leaves the current position in place.
        if (isVertical()) {
            if (Math.abs(distance) > Math.max(verticalTopLimit, verticalBottomLimit)) {
                return;
            }

        } else {
            if (Math.abs(distance) > Math.max(horizontalLeftLimit, horizontalRightLimit)) {
                return;
            }
        }
        SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "transContent:" + distance);
        // lastMoveDistance is saved first so computeScroll can later tell which side the content
        // came back from.
        lastMoveDistance = moveDistance;
        moveDistance = distance;
        if (contentView != null) {
            if (isVertical()) {
                contentView.setTranslationY(moveDistance);
            } else {
                contentView.setTranslationX(moveDistance);
            }

        }
    }

    /**
     * Applies one scroller position during a bounce or spring to the side chosen in
     * overScrollDirection, then moves the content to the same position. It can start a load as the
     * footer passes its threshold during a fling.
     */
    public final void transFooterByFling(float distance) {
        // Header side: only non-negative positions within the screen limit move the header; the
        // content is still moved at the end of the method.
        if (overScrollDirection == 0 || overScrollDirection == 2) {
            if (canRefresh() && distance >= 0
                    && (isVertical() ? !(Math.abs(distance) > Math.max(verticalTopLimit, verticalBottomLimit))
                    : !(Math.abs(distance) > Math.max(horizontalLeftLimit, horizontalRightLimit)))) {

                if (needHeaderAlphaAnim) {
                    updateHeaderAlpha(distance);
                }

                //处理头部的阻尼
                float headerDistance;
                // Same split as moveHeader, but callbacks report fromFling true. Example: max 120,
                // position 90 sets translation 90; position 200 sets 160.
                if (distance < refreshHeaderMaxOffset) {//头跟随移动，不阻尼
                    mRefreshCallback.onStateChanged((int) distance, false, true, true);
                    headerDistance = distance;
                } else {//头停止继续跟随阻尼滑动
                    headerDistance = dampDistance(distance);
                    mRefreshCallback.onStateChanged((int) headerDistance, true, true, true);
                }
                if (isVertical()) {
                    refreshHeaderView.setTranslationY(headerDistance);
                } else {
                    refreshHeaderView.setTranslationX(headerDistance);
                }
            }
        } else if (overScrollDirection == 1 || overScrollDirection == 3) {
            if (canLoadMore() && distance <= 0
                    && (isVertical() ? !(Math.abs(distance) > Math.max(verticalTopLimit, verticalBottomLimit))
                    : !(Math.abs(distance) > Math.max(horizontalLeftLimit, horizontalRightLimit)))) {

                // Footer side for non-positive positions within the limit. Before the threshold
                // the footer follows the scroller; once past it, loading starts only if status is
                // still default.
                if (needFooterAlphaAnim) {
                    updateFooterAlpha(distance);
                }
                //处理底部的阻尼
                if (distance > loadMoreFooterMaxOffset) {//底部跟随移动，不阻尼
                    if (isVertical()) {
                        loadMoreFooterView.setTranslationY(distance);
                    } else {
                        loadMoreFooterView.setTranslationX(distance);
                    }
                    if (needCallback) {
                        SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "transFooterByFling(): onMove distance = " + distance);
                        mLoadMoreCallback.onStateChanged((int) distance, false, true, true);
                    }

                } else if (AdSdkUtils.isDefaultState(status)) {//底部停止继续跟随阻尼滑动
                    // Crossing the threshold during a fling moves status straight to 3 and fires
                    // onLoading. Because this branch needs the default status, the load is started
                    // once rather than on every frame past the threshold.
                    float footerDistance = dampDistance(distance);
                    if (isVertical()) {
                        loadMoreFooterView.setTranslationY(footerDistance);
                    } else {
                        loadMoreFooterView.setTranslationX(footerDistance);
                    }
                    setStatus(3);
                    if (needCallback) {
                        SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "transFooterByFling(): onLoadMore");
                        mLoadMoreCallback.onStateChanged((int) footerDistance, true, true, true);
                        mLoadMoreCallback.onLoading();
                    }
                }
            }
        }
        // Called even when no header or footer branch ran, so the content always follows the
        // scroller.
        transContent(distance);
    }

    /**
     * Maps a footer offset to alpha: 0 at rest, 1 past the threshold, and the linear share in
     * between. Positive offsets leave alpha unchanged. Example: max -200 and offset -50 give alpha
     * 0.25.
     */
    public final void updateFooterAlpha(float currY) {
        if (currY == 0) {
            if (loadMoreFooterView.getAlpha() != 0) {
                loadMoreFooterView.setAlpha(0f);
            }
            SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "footer alpha: 0");
            return;
        }
        if (currY < 0) {
            if (currY < loadMoreFooterMaxOffset) {
                if (loadMoreFooterView.getAlpha() != 1) {
                    loadMoreFooterView.setAlpha(1f);
                }
            } else {
                // Both values are negative, so the ratio is positive. The clamps keep it within
                // 0..1.
                float r = currY / loadMoreFooterMaxOffset;
                r = r < 0 ? 0 : r;
                r = r > 1 ? 1 : r;
                loadMoreFooterView.setAlpha(r);
                SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "footer alpha: " + r);
            }
        }
    }

    /**
     * Header counterpart: 0 gives alpha 0, past refreshHeaderMaxOffset gives 1, otherwise the
     * ratio. Example: max 120 and offset 30 give 0.25. Negative offsets change nothing.
     */
    public final void updateHeaderAlpha(float currY) {
        if (currY == 0) {
            if (refreshHeaderView.getAlpha() != 0) {
                refreshHeaderView.setAlpha(0f);
            }
            SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "header alpha: 0");
            return;
        }
        if (currY > 0) {
            if (currY > refreshHeaderMaxOffset) {
                if (refreshHeaderView.getAlpha() != 1) {
                    refreshHeaderView.setAlpha(1f);
                }
            } else {
                float r = currY / refreshHeaderMaxOffset;
                r = r < 0 ? 0 : r;
                r = r > 1 ? 1 : r;
                refreshHeaderView.setAlpha(r);
                SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "header alpha: " + r);
            }
        }
    }

    /**
     * setCurrentFraction exists only from API 22, hence the version check; older versions keep the
     * animator's default fraction.
     */
    private void configureAnimator(ValueAnimator animator) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            animator.setCurrentFraction(0.3f);
        }
    }

    /**
     * Ends any running scroller work when the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopOverScroll();
    }

    /**
     * finishAll is only called on a scroller that exists and is still running.
     */
    public void stopOverScroll() {
        if (overScroller != null && !overScroller.isFinished()) {
            overScroller.finishAll();
        }
    }

    /**
     * Assigns children by count and type: one child is the content; with two, child 0 is the
     * header only if it implements OnRefreshListener, otherwise it is the content and child 1 the
     * footer. Three children are header, content and footer in order. It also creates the scroller
     * and records the screen-size limits.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        // Zero children or more than three fail inflation with a RuntimeException.
        if (childCount <= 0) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout至少包含1个子view!");
        } else if (childCount > 3) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout最多支持3个子View!");
        } else if (childCount == 1) {
            contentView = getChildAt(0);
        } else if (childCount == 2) {
            // Example: a header plus a RecyclerView gives header and content; a RecyclerView plus
            // a LoadMoreFooter view gives content and footer.
            View header = getChildAt(0);
            if (header instanceof OnRefreshListener) {
                refreshHeaderView = header;
                contentView = getChildAt(1);
            } else {
                contentView = header;
                loadMoreFooterView = getChildAt(1);
                if (!(loadMoreFooterView instanceof LoadMoreFooter)) {
                    loadMoreFooterView = null;
                }
            }
        } else {
            // With three children, a header or footer of the wrong type is set to null. That
            // disables its side through canRefresh or canLoadMore instead of failing.
            refreshHeaderView = getChildAt(0);
            contentView = getChildAt(1);
            loadMoreFooterView = getChildAt(2);
            if (!(refreshHeaderView instanceof OnRefreshListener)) {
                refreshHeaderView = null;
            }
            if (!(loadMoreFooterView instanceof LoadMoreFooter)) {
                loadMoreFooterView = null;
            }
        }

        // The content may not implement any of the header or footer interfaces, so a header or
        // footer can never be taken as the content.
        if (contentView == null || contentView instanceof RefreshStateListener || contentView instanceof OnRefreshListener || contentView instanceof LoadMoreFooter) {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout必须包含一个可滑动view");
        }

        if (refreshHeaderView == null || !(refreshHeaderView instanceof OnRefreshListener)) {
            SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "refresh header is null, refresh disabled!");
        }
        if (loadMoreFooterView == null || !(loadMoreFooterView instanceof LoadMoreFooter)) {
            SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "load more header is null, load more disabled!");
        }
        if (contentView != null) {
            // Registers a scroll listener on the content that receives this layout.
            contentView.setOnScrollChangeListener(new ScrollChangeListener(this));
        }
        // Friction adaptation is turned off on a scroller this method creates; a scroller set
        // before inflation is kept as it is.
        if (overScroller == null) {
            overScroller = new ReboundOverScroller(this.getContext(), null);
            overScroller.setAdaptiveFriction(false);
        }
        int screenHeight = AdSdkUtils.getScreenHeight(getContext());
        int screenWidth = AdSdkUtils.getScreenWidth(getContext());

        // Read only once here: changing the enable flags later does not change these limits.
        verticalTopLimit = headerEnabledVertical ? screenHeight : 0;
        verticalBottomLimit = footerEnabledVertical ? screenHeight : 0;
        horizontalLeftLimit = footerEnabledHorizontal ? screenWidth : 0;
        horizontalRightLimit = headerEnabledHorizontal ? screenWidth : 0;

    }

    /**
     * Runs the LinearLayout pass first, then places the three children itself. The header sits
     * just outside the leading padding edge, the content fills the padded area, and the footer
     * sits just past the trailing edge, so only translation brings header and footer into view.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        if (refreshHeaderView != null) {
            if (isVertical()) {
                refreshHeaderLength = refreshHeaderView.getMeasuredHeight();
            } else {
                refreshHeaderLength = refreshHeaderView.getMeasuredWidth();
            }
            SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "mRefreshHeaderLength: " + refreshHeaderLength);
            //防止留给长度太短，无法覆盖
            {
                // Ensures the header can be pulled fully into view before release counts. Example:
                // header height 150 with a max offset of 80 raises the max to 150.
                if (refreshHeaderMaxOffset < refreshHeaderLength) {
                    refreshHeaderMaxOffset = refreshHeaderLength;
                }
            }

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) refreshHeaderView.getLayoutParams();

            int l1;
            int t1;
            // Example, vertical: paddingTop 0, topMargin 0, header height 120 gives top -120, so
            // the header starts hidden above the content and headerOriginOffset is -120.
            if (isVertical()) {
                l1 = paddingLeft + lp.leftMargin;
                t1 = (int) (paddingTop + lp.topMargin - refreshHeaderLength);
            } else {
                l1 = (int) (paddingLeft + lp.leftMargin - refreshHeaderLength);
                t1 = paddingTop + lp.topMargin;
            }
            int r1 = l1 + refreshHeaderView.getMeasuredWidth();
            int b1 = t1 + refreshHeaderView.getMeasuredHeight();
            // The origin is recorded after placement because isHeaderMoved compares against it on
            // every touch up and bounce.
            headerOriginOffset = isVertical() ? t1 : l1;
            refreshHeaderView.layout(l1, t1, r1, b1);
        }

        if (contentView != null) {
            if (isVertical()) {
                contentViewLength = contentView.getMeasuredHeight();
            } else {
                contentViewLength = contentView.getMeasuredWidth();
            }

            SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "mContentViewLength: " + contentViewLength);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            int l1 = paddingLeft + lp.leftMargin;
            int t1 = paddingTop + lp.topMargin;
            int r1 = l1 + contentView.getMeasuredWidth();
            int b1 = t1 + contentView.getMeasuredHeight();
            contentView.layout(l1, t1, r1, b1);
            // Moves the content to the end of the child list, so it draws above the header and
            // footer where they overlap.
            contentView.bringToFront();
        }

        if (loadMoreFooterView != null) {
            if (isVertical()) {
                loadMoreFooterLength = loadMoreFooterView.getMeasuredHeight();
            } else {
                loadMoreFooterLength = loadMoreFooterView.getMeasuredWidth();
            }
            SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "mLoadMoreFooterLength: " + loadMoreFooterLength);
            //防止留给长度太短，无法覆盖
            if (loadMoreFooterMaxOffset > -loadMoreFooterLength) {
                // Footer counterpart: the negative max is pushed to at least the footer's length.
                // Example: footer 100 with max -40 becomes -100.
                loadMoreFooterMaxOffset = -loadMoreFooterLength;
            }

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) loadMoreFooterView.getLayoutParams();
            int r1;
            int b1;
            // Example, vertical: height 1000, no padding or margin, footer height 100 gives bottom
            // 1100 and top 1000, so the footer starts just below the visible area and
            // footerOriginOffset is 1000.
            if (isVertical()) {
                b1 = (int) (height - paddingBottom - lp.bottomMargin + loadMoreFooterLength);
                r1 = width - paddingRight - lp.rightMargin;
            } else {
                b1 = height - paddingBottom - lp.bottomMargin;
                r1 = (int) (width - paddingRight - lp.rightMargin + loadMoreFooterLength);
            }
            int l1 = r1 - loadMoreFooterView.getMeasuredWidth();
            int t1 = b1 - loadMoreFooterView.getMeasuredHeight();
            footerOriginOffset = isVertical() ? t1 : l1;
            loadMoreFooterView.layout(l1, t1, r1, b1);
        }
        SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "header length: " + refreshHeaderLength + ", header max offset: " + refreshHeaderMaxOffset
                + " --- footer length: " + loadMoreFooterLength + ", footer max offset: " + loadMoreFooterMaxOffset);
    }

    /**
     * After the LinearLayout measure, each child is measured again against the full parent specs
     * with no used space, so no child's size is reduced by the space LinearLayout gave its
     * siblings.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int childCount = getChildCount();
        SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onMeasure child count: " + childCount);
        for (int index = 0; index < childCount; index++) {
            final View child = getChildAt(index);
            // Measure child
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    /**
     * Post-fling velocity is not used here; it is only passed on to the outer nested parent.
     */
    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Starts a tracking fling on this layout's scroller so computeScroll can catch the moment the
     * content hits an edge. It returns true only when it blocks the fling itself, or when an outer
     * parent consumes it, so the content normally flings too.
     */
    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);
        boolean consumed = false;
        // Proceeds if the content is displaced, or the fling heads toward an enabled side.
        // Vertically, a negative velocity needs the header enabled and a positive one needs the
        // footer enabled.
        if (moveDistance != 0 || (isVertical() ? (velocityY >= 0 || headerEnabledVertical) && (velocityY <= 0 || footerEnabledVertical)
                : (velocityX >= 0 || headerEnabledHorizontal) && (velocityX <= 0 || footerEnabledHorizontal))) {
            if (!overScrolling) {
                if (isVertical()) {
                    // A fling whose velocity sign matches moveDistance heads back toward rest.
                    // When needForbiddenPreFling is set, it is swallowed with no fling at all;
                    // otherwise any running bounce is stopped before the new fling starts.
                    if (velocityY > 0 && moveDistance > 0 || velocityY < 0 && moveDistance < 0) {
                        if (needForbiddenPreFling) {
                            SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "PreFling forbidden!");
                            return true;
                        } else {
                            stopOverScroll();
                        }
                    }
                } else {
                    if (velocityX > 0 && moveDistance > 0 || velocityX < 0 && moveDistance < 0) {
                        if (needForbiddenPreFling) {
                            SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "PreFling forbidden!");
                            return true;
                        } else {
                            stopOverScroll();
                        }
                    }
                }
                // The fling starts at 0 and lastScrollY or lastScrollX is reset to 0 with it, so
                // computeScroll's first delta is measured from the same origin.
                if (isVertical()) {
                    lastScrollY = 0;
                    overScroller.fling(0, 0, 0, (int) velocityY, 0, 0,
                            Integer.MIN_VALUE, Integer.MAX_VALUE);
                } else {
                    lastScrollX = 0;
                    overScroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE,
                            0, 0);
                }
                invalidate();
            } else {
                SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "PreFling forbidden, Is over scrolling!");
                consumed = true;
            }
        }
        // A running bounce returns consumed without asking the outer parent.
        return consumed || nestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Before the content scrolls, any displacement of the content is taken back first, so
     * reversing a drag closes the header or footer before the content list moves. Leftover
     * distance, or the cross-axis part, is then offered to the outer nested parent.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onNestedPreScroll: " + dx + ", " + dy + ", moveDistance: " + moveDistance);
        if (isVertical()) {
            // Positive dy with positive moveDistance means the drag is closing an open header.
            if (dy > 0 && moveDistance > 0) { //向上滑动
                // Example: moveDistance 30 and dy 50 consume 30, close the header, and offer the
                // remaining 20 upward. The float compound assignment into the int array truncates
                // a fractional moveDistance.
                if (dy > moveDistance) { //超过内容滑动的最大距离
                    consumed[1] += moveDistance;
                    if (canRefresh()) {
                        moveHeader(0);
                        setStatus(STATUS_DEFAULT);
                        mRefreshCallback.onReset();
                    }
                    // The remainder is computed before transContent(0), which sets moveDistance to
                    // 0.
                    float remaining = dy - moveDistance;
                    transContent(0);
                    // The outer parent's consumption is added on top of what this layout already
                    // took, so the content sees the total.
                    if (nestedScrollingChildHelper.dispatchNestedPreScroll(dx, (int) remaining, nestedConsumed, parentOffsetInWindow)) {
                        consumed[0] += nestedConsumed[0];
                        consumed[1] += nestedConsumed[1];
                    }
                } else { //move header
                    // Example: moveDistance 100, dy 30, header max 120 consume 30, move the header
                    // to 70 and set status -1. The new distance is worked out from moveDistance
                    // before transContent changes it, which is why the header and status are
                    // handled first.
                    consumed[1] += dy;
                    if (canRefresh()) {
                        moveHeader(moveDistance - dy);
                        float mDistance = moveDistance - dy;
                        if (mDistance > refreshHeaderMaxOffset) {
                            setStatus(-2);
                        } else if (mDistance > 0) {
                            setStatus(-1);
                        } else {
                            setStatus(STATUS_DEFAULT);
                            mRefreshCallback.onReset();
                        }
                    }
                    //这里控制内容区的跟随滑动
                    transContent(moveDistance - dy);
                    if (nestedScrollingChildHelper.dispatchNestedPreScroll(dx, 0, nestedConsumed, parentOffsetInWindow)) {
                        consumed[0] += nestedConsumed[0];
                    }
                }
                return;
            } else if (dy < 0 && moveDistance < 0) {
                if (dy < moveDistance) { //向下滑动，超过内容滑动的最大距离
                    consumed[1] += moveDistance;
                    if (canLoadMore()) {
                        moveFooter(0);
                        setStatus(STATUS_DEFAULT);
                        if (needCallback) {
                            mLoadMoreCallback.onReset();
                        }
                    }

                    float remaining = dy - moveDistance;
                    transContent(0);
                    if (nestedScrollingChildHelper.dispatchNestedPreScroll(dx, (int) remaining, nestedConsumed, parentOffsetInWindow)) {
                        consumed[0] += nestedConsumed[0];
                        consumed[1] += nestedConsumed[1];
                    }
                } else { //move footer
                    consumed[1] += dy;
                    if (canLoadMore()) {
                        moveFooter(moveDistance - dy);
                        float mDistance = moveDistance - dy;
                        // Status is derived from the new distance: past the negative threshold is
                        // 2, between it and 0 is 1, and 0 or beyond resets to default.
                        if (mDistance < loadMoreFooterMaxOffset) {
                            setStatus(2);
                        } else if (mDistance < 0) {
                            setStatus(1);
                        } else {
                            setStatus(STATUS_DEFAULT);
                            if (needCallback) {
                                mLoadMoreCallback.onReset();
                            }

                        }
                    }
                    //这里控制内容区的跟随滑动
                    transContent(moveDistance - dy);
                    if (nestedScrollingChildHelper.dispatchNestedPreScroll(dx, 0, nestedConsumed, parentOffsetInWindow)) {
                        consumed[0] += nestedConsumed[0];
                    }
                }
                return;
            }
            // With nothing displaced, only forward motion (positive dy) is offered upward, and
            // only while a touch is in progress and outward nesting is enabled.
            if (nestedScrollingEnabled && nestedTouchActive && dy > 0) {
                // Now let our nested parent consume the leftovers
                if (nestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, nestedConsumed, parentOffsetInWindow)) {
                    consumed[0] += nestedConsumed[0];
                    consumed[1] += nestedConsumed[1];
                }
            }

        } else {
            // Horizontal mirror of the vertical branch above, using dx and the x entries of the
            // consumed arrays.
            if (dx > 0 && moveDistance > 0) {
                if (dx > moveDistance) { //超过内容滑动的最大距离
                    consumed[0] += moveDistance;
                    if (canRefresh()) {
                        moveHeader(0);
                        setStatus(STATUS_DEFAULT);
                        mRefreshCallback.onReset();
                    }
                    float remaining = dx - moveDistance;
                    transContent(0);
                    if (nestedScrollingChildHelper.dispatchNestedPreScroll((int) remaining, dy, nestedConsumed, parentOffsetInWindow)) {
                        consumed[0] += nestedConsumed[0];
                        consumed[1] += nestedConsumed[1];
                    }
                } else { //move header
                    consumed[0] += dx;
                    if (canRefresh()) {
                        moveHeader(moveDistance - dx);
                        float mDistance = moveDistance - dx;
                        if (mDistance > refreshHeaderMaxOffset) {
                            setStatus(-2);
                        } else if (mDistance > 0) {
                            setStatus(-1);
                        } else {
                            setStatus(STATUS_DEFAULT);
                            mRefreshCallback.onReset();
                        }
                    }
                    //这里控制内容区的跟随滑动
                    transContent(moveDistance - dx);
                    if (nestedScrollingChildHelper.dispatchNestedPreScroll(0, dy, nestedConsumed, parentOffsetInWindow)) {
                        consumed[1] += nestedConsumed[1];
                    }
                }
                return;
            } else if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) { //超过内容滑动的最大距离
                    consumed[0] += moveDistance;
                    if (canLoadMore()) {
                        moveFooter(0);
                        setStatus(STATUS_DEFAULT);
                        if (needCallback) {
                            mLoadMoreCallback.onReset();
                        }
                    }
                    float remaining = dx - moveDistance;
                    transContent(0);
                    if (nestedScrollingChildHelper.dispatchNestedPreScroll((int) remaining, dy, nestedConsumed, parentOffsetInWindow)) {
                        consumed[0] += nestedConsumed[0];
                        consumed[1] += nestedConsumed[1];
                    }
                } else { //move footer
                    consumed[0] += dx;
                    if (canLoadMore()) {
                        moveFooter(moveDistance - dx);
                        float mDistance = moveDistance - dx;
                        if (mDistance < loadMoreFooterMaxOffset) {
                            setStatus(2);
                        } else if (mDistance < 0) {
                            setStatus(1);
                        } else {
                            setStatus(STATUS_DEFAULT);
                            if (needCallback) {
                                mLoadMoreCallback.onReset();
                            }
                        }
                    }
                    //这里控制内容区的跟随滑动
                    transContent(moveDistance - dx);
                    if (nestedScrollingChildHelper.dispatchNestedPreScroll(0, dy, nestedConsumed, parentOffsetInWindow)) {
                        consumed[1] += nestedConsumed[1];
                    }
                }
                return;
            }
            if (nestedScrollingEnabled && nestedTouchActive && dx > 0) {
                // Now let our nested parent consume the leftovers
                if (nestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, nestedConsumed, parentOffsetInWindow)) {
                    consumed[0] += nestedConsumed[0];
                    consumed[1] += nestedConsumed[1];
                }
            }

        }

    }

    /**
     * Lets the outer parent take the content's leftover scroll first, then applies what is left,
     * plus any shift of this view within the window, as a drag step through handleScroll.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        boolean scrolled;
        SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onNestedScroll, Consumed = " + dxConsumed + ", " + dyConsumed
                + ", Unconsumed = " + dxUnconsumed + ", " + dyUnconsumed + ", moveDistance: " + moveDistance);
        scrolled = nestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, parentOffsetInWindow);
        SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "scrolled: " + scrolled + ", mParentOffsetInWindow: " + parentOffsetInWindow[0] + ", " + parentOffsetInWindow[1]);

        // If the outer parent did not scroll, this layout keeps the gesture by stopping its direct
        // parent from intercepting.
        if (!scrolled) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Example: content at its bottom, finger moves up 20 px, no outer movement gives
        // handleScroll(20), a pull toward the footer.
        if (isVertical()) {
            handleScroll(dyUnconsumed + parentOffsetInWindow[1]);
        } else {
            handleScroll(dxUnconsumed + parentOffsetInWindow[0]);
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
        // Starts outward nesting with only the vertical bit of the accepted axes.
        nestedScrollingChildHelper.startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // Only scrolls on the layout's own axis are accepted.
        return
                isVertical() ? (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 : (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
    }

    /**
     * On release, a displaced content springs to the header max (starting refresh), to the footer
     * max (starting load), or back to 0. The spring is skipped when status already shows
     * refreshing or loading. overScrolling is set so computeScroll moves the views and fires
     * finish callbacks when the spring ends.
     */
    @Override
    public void onStopNestedScroll(@NonNull View target) {
        SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "onStopNestedScroll mMoveDistance: " + moveDistance + ", Status: " + AdSdkUtils.getRefreshStatusName(status));

        nestedScrollingParentHelper.onStopNestedScroll(target);
        // Zero displacement starts no spring and changes no status.
        if (moveDistance != 0) {
            overScrolling = true;
            if (isVertical()) {
                // The release state is checked before canLoadMore, so only the header or the
                // footer fires for one release.
                if (canRefresh() && AdSdkUtils.isReleaseRefresh(status)) { //reach max refresh status
                    overScroller.startYSpringback((int) moveDistance, (int) refreshHeaderMaxOffset,0);
                    setStatus(-3);
                    mRefreshCallback.onRefresh();
                } else if (canLoadMore() && AdSdkUtils.isReleaseLoadMore(status)) {
                    overScroller.startYSpringback((int) moveDistance, (int) loadMoreFooterMaxOffset,0);
                    setStatus(3);
                    if (needCallback) {
                        mLoadMoreCallback.onLoading();
                    }
                } else {
                    // While refreshing or loading, the content is left where it was released, so
                    // the indicator stays in view until status changes.
                    if (!AdSdkUtils.isRefreshingState(status) && !AdSdkUtils.isLoadingState(status)) {
                        overScroller.startYSpringback((int) moveDistance, 0, 0);
                    }
                }
            } else {
                if (canRefresh() && AdSdkUtils.isReleaseRefresh(status)) { //reach max refresh status
                    overScroller.startXSpringback((int) moveDistance, (int) refreshHeaderMaxOffset,0);
                    setStatus(-3);
                    mRefreshCallback.onRefresh();
                } else if (canLoadMore() && AdSdkUtils.isReleaseLoadMore(status)) {
                    overScroller.startXSpringback((int) moveDistance, (int) loadMoreFooterMaxOffset,0);
                    setStatus(3);
                    if (needCallback) {
                        mLoadMoreCallback.onLoading();
                    }

                } else {
                    if (!AdSdkUtils.isRefreshingState(status) && !AdSdkUtils.isLoadingState(status)) {
                        overScroller.startXSpringback((int) moveDistance, 0,0);
                    }
                }
            }
            // Starts the frames that run the spring through computeScroll.
            postInvalidateOnAnimation();
        }
        // Outward nesting ends whether or not a spring was started.
        nestedScrollingChildHelper.stopNestedScroll();
    }

    /**
     * 手指接触点状态
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, checks whether the touch lies within child 0, with vertical bounds
        // shifted by this view's scrollY. A touch outside it marks the gesture as handled by the
        // layout.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean isInParent = false;
            final int y = (int) event.getY();
            final int x = (int) event.getX();
            if (getChildCount() > 0) {
                int scrollY = getScrollY();
                final View child = getChildAt(0);
                if ((y >= child.getTop() - scrollY) && (y < child.getBottom() - scrollY)
                        && (x >= child.getLeft()) && (x < child.getRight())) {
                    isInParent = true;
                }
            }
            if (!isInParent) {
                SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "touch in parent");
                touchInParent = true;
            }
        }
        // Claims the event stream only for touches marked as outside the child; otherwise the
        // event is left unhandled here.
        return touchInParent;
    }

    /**
     * Tracks every gesture before normal dispatch: resets state on down, stops bounces and applies
     * raw drags on move, and on up or cancel releases intercept locks, fires release callbacks and
     * springs back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With touch disabled, every event is reported handled and none reaches the children.
        if (!touchEnabled) {
            return true;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchPending = true;
                moveEventCount = 0;
                interceptDecided = false;
                overScrollDirection = -1;
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                lastTouchDeltaX = 0f;
                lastTouchDeltaY = 0f;
                // A status left non-default while the content is at rest is cleared, so a new drag
                // can choose its side again in handleScroll.
                if (moveDistance == 0 && !AdSdkUtils.isDefaultState(status)) {
                    setStatus(STATUS_DEFAULT);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // The first move stops any running bounce, so a new drag takes over from the
                // current position instead of fighting the scroller.
                if (touchPending) {
                    // first move after down: stop any running over-scroll
                    nestedTouchActive = true;
                    overScrolling = false;
                    stopOverScroll();
                    touchPending = false;
                }
                float deltaX = event.getRawX() - touchDownX;
                float deltaY = event.getRawY() - touchDownY;
                if (touchInParent) {
                    if (isVertical()) {
                        // The step is previous total minus current total. Example: total deltaY
                        // goes from 20 to 35 gives handleScroll(-15), which pulls toward the
                        // header.
                        handleScroll(lastTouchDeltaY - deltaY);
                    } else {
                        handleScroll(lastTouchDeltaX - deltaX);
                    }
                }

                lastTouchDeltaX = deltaX;
                lastTouchDeltaY = deltaY;
                // Vertical layouts block interception when motion is mostly vertical; horizontal
                // layouts block it when horizontal motion is at least as large.
                if (!interceptDecided && disallowInterceptEnabled) {
                    ViewParent parent = getParent();
                    if (isVertical()) {
                        boolean disallowIntercept = Math.abs(deltaX) < Math.abs(deltaY);
                        parent.requestDisallowInterceptTouchEvent(disallowIntercept);
                        requestDisallowIntercept(disallowIntercept);
                    } else {
                        boolean disallowIntercept = Math.abs(deltaX) >= Math.abs(deltaY);
                        parent.requestDisallowInterceptTouchEvent(disallowIntercept);
                        requestDisallowIntercept(disallowIntercept);
                    }
                }

                moveEventCount++;
                // The count is checked after incrementing, so the intercept decision is made on
                // the first three moves and then frozen.
                if (moveEventCount > 2) {
                    interceptDecided = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                nestedTouchActive = false;
                if (disallowInterceptEnabled) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestDisallowIntercept(false);
                }
                // Release callbacks fire whenever the header or footer is off its origin, even for
                // gestures driven by nested scrolling.
                if (isHeaderMoved()) {
                    if (needCallback) {
                        mRefreshCallback.onRelease();
                    }
                }
                if (isFooterMoved()) {
                    if (needCallback) {
                        mLoadMoreCallback.onRelease();
                    }
                }
                // Drags outside the content never start a nested scroll, so onStopNestedScroll is
                // called here to start the same spring-back.
                if (touchInParent) { // 在父布局内的拖动结束时，按嵌套滚动结束处理
                    onStopNestedScroll(contentView);
                    touchInParent = false;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Passes the request to every registered extra parent; null entries are skipped.
     */
    public final void requestDisallowIntercept(boolean disallowIntercept) {
        Iterator<ViewParent> it = disallowInterceptParents.iterator();
        while (it.hasNext()) {
            ViewParent next = it.next();
            if (next != null) {
                next.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        }
    }

    public OnRefreshListener getOnRefreshListener() {
        return null;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return null;
    }

    /**
     * Every status change goes through here and is logged with names from
     * AdSdkUtils.getRefreshStatusName.
     */
    public void setStatus(int status) {
        SpringKitLog.logVerbose("NestedScrollRefreshLoadMoreLayout", "setStatus from:" + AdSdkUtils.getRefreshStatusName(this.status) + " to:" + AdSdkUtils.getRefreshStatusName(status));
        this.status = status;
    }

    public String getCurrentStatus() {
        return AdSdkUtils.getRefreshStatusName(status);
    }

    public long getCancelRefreshLoadMoreDuration() {
        return cancelRefreshLoadMoreDuration;
    }

    public float getVelocityMultiplier() {
        return velocityMultiplier;
    }

    public float getScrollFactor() {
        return scrollFactor;
    }

    public ReboundOverScroller getOverScroller() {
        return overScroller;
    }

    /**
     * When true, onNestedPreFling swallows a fling that heads back toward rest while the content
     * is displaced, instead of stopping the bounce and flinging.
     */
    public boolean needForbiddenPreFling = true;

    public void setNeedForbiddenPreFling(boolean needForbiddenPreFling) {
        this.needForbiddenPreFling = needForbiddenPreFling;
    }


}
