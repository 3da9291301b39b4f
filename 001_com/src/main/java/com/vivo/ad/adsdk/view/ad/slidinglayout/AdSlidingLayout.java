/*
 * Hosts a single child panel that slides vertically between closed (top equals child height),
 * fully open (top 0) and, in fold style, a parked fold line at childHeight - foldHeight.
 * onInterceptTouchEvent decides per gesture whether a mostly vertical move becomes a drag handed
 * to the DragHelper, and leaves horizontal swipes, upward scrolls of an open panel and touches in
 * the top space to the children; onTouchEvent then feeds the captured gesture to the helper.
 * ViewDragCallback clamps each proposed position by state and, on every position change, advances
 * currentState and reports transitions and slide offsets to the SlideListener. The static
 * closeLayout, expandLayout and foldLayout helpers, plus animateClose, start smooth slides that
 * computeScroll advances frame by frame, and each schedules a check 500 ms later that forces the
 * helper back to idle. childLeft and childTop are written by the callback and read by onLayout, so
 * the panel keeps its dragged position across layout passes.
 */
package com.vivo.ad.adsdk.view.ad.slidinglayout;

import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveSlidingContainer;
import com.vivo.ad.adsdk.view.ad.incentive.SlidingCallbackAdapter;
import com.vivo.ad.adsdk.view.detail.AdDetailBaseView;
import com.vivo.vreader.common.ui.widget.slidinglayout.DragHelper;
import com.vivo.android.base.log.VivoLog;

/**
 * 可折叠的滑动布局，支持2种打开样式：全部打开（全屏）、折叠（底部展示区域）
 */
public class AdSlidingLayout extends FrameLayout {
    private static final String TAG = "AdSlidingLayout";
    /** 关闭 */
    private static final int STATE_CLOSED = 0;
    /** 位于折叠位置与关闭之间 */
    private static final int STATE_FOLD = 1;
    /** 位于打开与折叠位置之间 */
    private static final int STATE_FOLD_OPENING = 3;
    /** 打开 */
    private static final int STATE_OPEN = 4;
    /** 默认样式下位于打开与关闭之间 */
    private static final int STATE_CLOSED_OPENING = 5;
    /** 停在折叠位置 */
    private static final int STATE_FOLD_OPENED = 2;

    /**
     * Starts closed and is changed mainly by ViewDragCallback.onViewPositionChanged, and also by
     * reset and animateClose; the literal 2 used elsewhere in this class equals STATE_FOLD_OPENED.
     */
    public int currentState = STATE_CLOSED;

    private static final int STYLE_DEFAULT = 0;
    private static final int STYLE_FOLD = 1;
    /**
     * Fold behaviour applies only when this is STYLE_FOLD and foldHeight is also positive, as
     * checked by isFoldEnabled.
     */
    public int style = STYLE_DEFAULT;

    // 顶部空白区域高度
    public int topSpaceHeight = 0;

    /**
     * Set once a vertical drag is detected in onInterceptTouchEvent; while true, later intercept
     * calls return true and onTouchEvent forwards events to dragHelper, and it is cleared again on
     * ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
     */
    public boolean isDragging;

    /**
     * Converted from 400 dp to pixels in the constructor, so a density of 3 gives 1200 px.
     */
    public final float flingDistanceThreshold;

    /**
     * Position of the ACTION_DOWN that started the gesture; zeroed on UP or CANCEL and by
     * abortCheckRunnable, and canScrollVertically compares initialMotionY against the panel top.
     */
    public float initialMotionX;
    public float initialMotionY;

    /**
     * Absolute distances from the initial point at the latest ACTION_MOVE, compared against the
     * helper's touch slop to classify the gesture.
     */
    public float deltaX;
    public float deltaY;
    /**
     * Set to -1 on UP or CANCEL, which makes any following ACTION_MOVE return false until the next
     * ACTION_DOWN.
     */
    public int activePointerId;

    /**
     * Despite the name, this is also set for an upward scroll of an open panel and for a touch in
     * the top space while folded; once set, non-DOWN intercept calls return false until the next
     * DOWN or UP.
     */
    public boolean isHorizontalScroll = false;
    public AdSlidingLayout.SlideListener slideListener;

    public AdSlidingLayout.ChildScrollListener childScrollListener;

    /**
     * parentHeight is the close target used by animateClose, while foldHeight is the height of the
     * strip left visible at the fold line.
     */
    public int parentHeight;
    public int foldHeight;

    /**
     * When true, an ACTION_DOWN on or below the fold line while folded asks the parent not to
     * intercept the rest of the gesture.
     */
    public boolean interceptTouchDown;

    public void setInterceptTouchDown(boolean interceptTouchDown) {
        this.interceptTouchDown = interceptTouchDown;
    }

    /**
     * Reports scrollable only when the gesture began below the panel top, plus topSpaceHeight when
     * folded, and the view is visible; direction is ignored. Example: top 800, top space 100,
     * folded, initialMotionY 850 gives offset 900 and the result false.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        int offset = getSlidingTop();
        if (currentState == STATE_FOLD_OPENED) {
            offset += topSpaceHeight;
        }
        boolean result = initialMotionY > offset;
        VivoLog.d(TAG, "canScrollVertically result: " + result + " mInitialMotionY: " + initialMotionY + " direction: " + direction + " visible: " + (getVisibility() == VISIBLE));
        return result && getVisibility() == VISIBLE;
    }

    /**
     * Drag callback that limits where the panel may move and turns each new position into a state
     * change and listener call.
     */
    public class ViewDragCallback extends DragHelper.Callback {
        private static final String TAG = "ViewDragCallback";

        /**
         * With childHeight 2000 and foldHeight 600 the fold line is 1400: when folded and the
         * listener refuses canDragToFold, or in STATE_FOLD, top cannot rise above 1400 (1200
         * becomes 1400); in STATE_FOLD_OPENING it cannot sink below 1400; the result is then
         * clamped to 0..2000, so -50 gives 0 and 2100 gives 2000.
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (currentState == 2) {
                if (slideListener != null && !slideListener.canDragToFold()) {
                    top = Math.max(top, childHeight - foldHeight);
                }
            }
            if (currentState == STATE_FOLD) {
                top = Math.max(top, childHeight - foldHeight);
            }
            if (currentState == STATE_FOLD_OPENING) {
                top = Math.min(top, childHeight - foldHeight);
            }
            if (top < 0) {
                return 0;
            }
            return top > childHeight ? childHeight : top;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            VivoLog.d(TAG, "onViewPositionChanged mLeft:" + left + " mTop:" + top + " dx:" + dx + " dy:" + dy + " mHeight:" + childHeight + " mFoldHeight:" + foldHeight);
            // Stored so onLayout re-applies this position; without it a relayout would move the
            // panel back to where the FrameLayout placed it.
            childLeft = left;
            childTop = top;
            // Fold style: each branch needs both an exact position range and a matching current
            // state, so a transition fires once when the panel crosses into a new region.
            if (isFoldEnabled()) {
                // Landing exactly on the fold line from either side of it parks the panel in the
                // folded state.
                if (top == (childHeight - foldHeight) && (currentState == STATE_FOLD || currentState == STATE_FOLD_OPENING)) {
                    currentState = STATE_FOLD_OPENED;
                    if (slideListener != null) {
                        slideListener.onFolded();
                    }
                    VivoLog.d(TAG, "--->onFold");
                } else if (top == childHeight && currentState == STATE_FOLD) {
                    currentState = STATE_CLOSED;
                    if (slideListener != null) {
                        slideListener.onClosed();
                    }
                    VivoLog.d(TAG, "--->onClosed");
                } else if (top == 0 && (currentState == STATE_FOLD_OPENING || currentState == STATE_CLOSED_OPENING)) {
                    currentState = STATE_OPEN;
                    if (slideListener != null) {
                        slideListener.onOpened();
                    }
                    VivoLog.d(TAG, "--->onOpened");
                } else if ((top > 0 && top < (childHeight - foldHeight)) && (currentState == STATE_OPEN || currentState == STATE_FOLD_OPENED)) {
                    int previousState = currentState;
                    currentState = STATE_FOLD_OPENING;
                    if (slideListener != null && previousState == STATE_FOLD_OPENED) {
                        slideListener.onFoldToOpen();
                    }
                    VivoLog.d(TAG, "--->onFold2Open");
                } else if ((top > (childHeight - foldHeight) && top < childHeight) && (currentState == STATE_CLOSED || currentState == STATE_FOLD_OPENED)) {
                    int previousState = currentState;
                    currentState = STATE_FOLD;
                    if (slideListener != null && previousState == STATE_CLOSED) {
                        slideListener.onCloseToFold();
                    }
                    VivoLog.d(TAG, "--->onClose2Fold");

                } else if (top == (childHeight - foldHeight) && currentState == STATE_CLOSED) {
                    // 可能被卡在中间，手动同步折叠状态
                    currentState = STATE_FOLD_OPENED;
                    if (slideListener != null) {
                        slideListener.onFolded();
                    }
                    VivoLog.d(TAG, "--->onFold, stuck");
                } else {
                    // Any other combination leaves currentState unchanged and is only logged.
                    VivoLog.d(TAG, "--->ignore, current state: " + currentState);
                }
            } else {
                // Default style: closed is reported only from the opening state, which is why
                // reset sets that state before sliding down.
                if (top == childHeight && currentState == STATE_CLOSED_OPENING) {
                    currentState = STATE_CLOSED;
                    if (slideListener != null) {
                        slideListener.onClosed();
                    }
                    VivoLog.d(TAG, "--->>onClosed");
                } else if (top == 0 && currentState == STATE_CLOSED_OPENING) {
                    currentState = STATE_OPEN;
                    if (slideListener != null) {
                        slideListener.onOpened();
                    }
                    VivoLog.d(TAG, "--->>onOpened");
                } else if (top > 0 && top < childHeight) {
                    if (currentState == STATE_CLOSED || currentState == STATE_OPEN) {
                        int previousState = currentState;
                        currentState = STATE_CLOSED_OPENING;
                        if (slideListener != null && previousState == STATE_CLOSED) {
                            slideListener.onCloseToOpen();
                        }
                        VivoLog.d(TAG, "--->>onClose2Open");
                    } else {
                        VivoLog.d(TAG, "--->>ignore, current state: " + currentState);
                    }
                } else {
                    VivoLog.d(TAG, "--->>ignore, current state: " + currentState);
                }
            }

            // Offsets are computed after the state update, so onPanelSlide receives the state that
            // matches the new position.
            if (isFoldEnabled()) {
                // 折叠样式
                if (top < (childHeight - foldHeight)) {
                    // Above the fold line the offset is top divided by the fold line: with the
                    // line at 1400, top 700 gives 0.5, with 0 meaning fully open.
                    float slideOffset = (float) top / (childHeight - foldHeight);
                    if (slideOffset > 1.0f) {
                        slideOffset = 1.0f;
                    } else if (slideOffset < 0.0f) {
                        slideOffset = 0.0f;
                    }
                    if (slideListener != null) {
                        slideListener.onPanelSlide(slideOffset, currentState);
                    }
                } else if (top > (childHeight - foldHeight)) {
                    // Below the fold line the offset is the distance past the line over
                    // foldHeight: top 1700 with foldHeight 600 gives 300/600 = 0.5, and 1 means
                    // closed.
                    float slideOffset = (float) (top + foldHeight - childHeight) / foldHeight;
                    if (slideOffset > 1.0f) {
                        slideOffset = 1.0f;
                    } else if (slideOffset < 0.0f) {
                        slideOffset = 0.0f;
                    }
                    if (slideListener != null) {
                        slideListener.onPanelSlide(slideOffset, currentState);
                    }
                } else {
                    if (slideListener != null) {
                        // Sitting exactly on the fold line is reported as -1, outside the 0..1
                        // range used for the other two regions.
                        slideListener.onPanelSlide(top == (childHeight - foldHeight) ? -1 : 0, currentState);
                    }
                }
            } else {
                // 默认样式
                if (childHeight != 0) {
                    float slideOffset = (float) top / childHeight;
                    if (slideOffset > 1.0f) {
                        slideOffset = 1.0f;
                    } else if (slideOffset < 0.0f) {
                        slideOffset = 0.0f;
                    }
                    if (slideListener != null) {
                        slideListener.onDragOffset(slideOffset);
                    }
                }
            }
        }
    }

    /**
     * Within this class childHeight is set only on ACTION_DOWN from the child's height and serves
     * as the closed position; childLeft and childTop hold the last position seen by the callback.
     */
    public int childHeight;
    public int childLeft;
    public int childTop;

    /**
     * Child top recorded at ACTION_DOWN.
     */
    public int initialChildTop;

    /**
     * Removes any pending abort check first, so a timer from an earlier slide cannot cut this one
     * short, then slides the child to childHeight and arms a fresh check.
     */
    public static void closeLayout(AdSlidingLayout slidingLayout, View child) {
        slidingLayout.removeCallbacks(slidingLayout.abortCheckRunnable);
        slidingLayout.dragHelper.smoothSlideViewTo(child, 0, slidingLayout.childHeight);
        ViewCompat.postInvalidateOnAnimation(slidingLayout);

        slidingLayout.scheduleForceAbort();
    }

    /**
     * Same sequence as closeLayout, but targets top 0, the fully open position.
     */
    public static void expandLayout(AdSlidingLayout slidingLayout, View child) {
        slidingLayout.removeCallbacks(slidingLayout.abortCheckRunnable);
        slidingLayout.dragHelper.smoothSlideViewTo(child, 0, 0);
        ViewCompat.postInvalidateOnAnimation(slidingLayout);

        slidingLayout.scheduleForceAbort();
    }

    /**
     * Current top of the first child, or 0 when the layout has no child.
     */
    public int getSlidingTop() {
        return getChildAt(0) != null ? getChildAt(0).getTop() : 0;
    }

    /**
     * Same sequence as closeLayout, but targets the fold line childHeight - foldHeight.
     */
    public static void foldLayout(AdSlidingLayout slidingLayout, View child) {
        slidingLayout.removeCallbacks(slidingLayout.abortCheckRunnable);
        slidingLayout.dragHelper.smoothSlideViewTo(child, 0, slidingLayout.childHeight - slidingLayout.foldHeight);
        ViewCompat.postInvalidateOnAnimation(slidingLayout);

        slidingLayout.scheduleForceAbort();
    }

    /**
     * Runs 500 ms after a programmatic slide; if the helper is still not idle it clears the
     * initial touch point and forces the animation to its end.
     */
    public final Runnable abortCheckRunnable = new Runnable() {
        @Override
        public void run() {
            VivoLog.d(TAG, "abort check runnable !");
            // 拖拽状态未回到空闲（0）时强制终止
            if (dragHelper.dragState != 0) {
                initialMotionX = 0;
                initialMotionY = 0;
                abortAnim();
            }
        }
    };

    /**
     * Callers remove any earlier posting before calling this, so at most one check is pending from
     * their path.
     */
    public final void scheduleForceAbort() {
        VivoLog.d(TAG, "delayCheckForceAbort");
        postDelayed(abortCheckRunnable, 500);
    }

    /**
     * Ends a drag or slide immediately: after cancel, if the helper is still settling (state 2),
     * the scroller position is read before and after aborting, and the jump is passed to the
     * callback so currentState and the listener see the final position before the helper is set
     * idle.
     */
    private void abortAnim() {
        VivoLog.d(TAG, "abortAnim");
        DragHelper helper = dragHelper;
        if (helper.dragState != 0) {
            helper.cancel();
            // 2 为回弹动画中，停止动画并同步最终位置
            if (helper.dragState == 2) {
                int oldX = helper.scroller.getCurrX();
                int oldY = helper.scroller.getCurrY();
                helper.scroller.overScroller.abortAnimation();
                int newX = helper.scroller.getCurrX();
                int newY = helper.scroller.getCurrY();
                helper.callback.onViewPositionChanged(helper.capturedView, newX, newY, newX - oldX, newY - oldY);
            }
            helper.setDragState(0);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Created in the constructor around a ViewDragCallback, and used by the touch handlers,
     * computeScroll and every slide helper.
     */
    public DragHelper dragHelper;

    /**
     * Default constructor.
     *
     * @param context Context
     * @param attrs   Attributes
     */
    public AdSlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Default constructor.
     *
     * @param context      Context
     * @param attrs        Attributes
     * @param defStyleAttr Attributes default style
     */
    public AdSlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final float density = metrics.density;
        DragHelper.Callback dragCallback = new ViewDragCallback();

        // The helper gets this layout as parent and the callback that owns all state transitions.
        dragHelper = new DragHelper(getContext(), this, dragCallback);
        // Raising the touch slop by a quarter makes a longer move necessary before a drag starts,
        // e.g. a slop of 16 px becomes 20 px.
        dragHelper.touchSlop *= 1.25f;

        flingDistanceThreshold = 400f * density;
        setFocusable(true);
    }

    /**
     * Tells the parent whether it may take over the current gesture; does nothing while detached.
     */
    public final void requestDisallowParentIntercept(boolean disallow) {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        VivoLog.d(TAG, "--->onAttachedToWindow--->");

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VivoLog.d(TAG, "--->onDetachedFromWindow--->");
    }

    /**
     * After the normal FrameLayout pass, the first child is moved back to childLeft and childTop;
     * both start at 0, so until the callback has run the child sits at the open position.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final View childView = getChildAt(0);
        if (childView != null) {
            childView.layout(childLeft, childTop, childLeft + childView.getMeasuredWidth(), childTop + childView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        VivoLog.d(TAG, "onInterceptTouchEvent--->" + getActionName(event));
        final int action = event.getActionMasked();

        // 拖拽状态未回到空闲（0）时，新的按下事件不拦截
        if (action == MotionEvent.ACTION_DOWN && dragHelper.dragState != 0) {
            VivoLog.v(TAG, "onInterceptTouchEvent--->already dragging, return false");
            return false;
        }

        // Disabled, or open with scrolled web content: the gesture is left to the children, and in
        // the open case the parent is also kept from taking it so the content can scroll.
        if (!isEnabled() || !canPullDown()) {
            if (!canPullDown() && currentState == STATE_OPEN) {
                VivoLog.d(TAG, "WebView is not at top, return false");
                requestDisallowParentIntercept(true);
                return false;
            }
            // Fast return
            return false;
        }

        // The end of a gesture resets every per-gesture field and cancels the helper, so the next
        // ACTION_DOWN starts from a clean state.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            activePointerId = -1;
            isDragging = false;
            dragHelper.cancel();
            isHorizontalScroll = false;

            initialMotionX = initialMotionY = 0;
            return false;
        }

        // Once a gesture has been classified as a drag or as something else, that choice holds for
        // the rest of it.
        if (action != MotionEvent.ACTION_DOWN) {
            if (isDragging) {
                VivoLog.v(TAG, "Intercept returning true!");
                return true;
            }
            if (isHorizontalScroll) {
                VivoLog.v(TAG, "Intercept returning false!");
                return false;
            }
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch replaces any pending forced abort from an earlier slide.
                removeCallbacks(abortCheckRunnable);
                activePointerId = event.getPointerId(0);
                isDragging = false;
                isHorizontalScroll = false;
                // A first child is required here, as getChildAt(0) is used without a null check.
                childHeight = getChildAt(0).getHeight();
                initialChildTop = getChildAt(0).getTop();

                final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                final float x = pointerIndex < 0 ? -1 : MotionEventCompat.getX(event, pointerIndex);

                final int pointerIndex2 = MotionEventCompat.findPointerIndex(event, activePointerId);
                final float y = pointerIndex2 < 0 ? -1 : MotionEventCompat.getY(event, pointerIndex2);

                // A missing pointer is signalled by -1 from the lookups above, and the gesture is
                // not intercepted.
                if (x == -1 || y == -1) {
                    return false;
                }
                initialMotionX = x;
                initialMotionY = y;

                deltaX = 0;
                deltaY = 0;

                // When open, or when folded with interceptTouchDown set and the touch on or below
                // the fold line, the parent is kept from taking this gesture.
                if (currentState == STATE_OPEN || (interceptTouchDown && event.getY() >= (childHeight - foldHeight) && currentState == STATE_FOLD_OPENED)) {
                    // 请求父布局不要拦截后续事件
                    requestDisallowParentIntercept(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == -1) {
                    return false;
                }

                final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                final float x = pointerIndex < 0 ? -1 : MotionEventCompat.getX(event, pointerIndex);

                final int pointerIndex2 = MotionEventCompat.findPointerIndex(event, activePointerId);
                final float y = pointerIndex2 < 0 ? -1 : MotionEventCompat.getY(event, pointerIndex2);
                if (x == -1 || y == -1) {
                    return false;
                }
                // A drag starts when deltaY exceeds the slop and half of deltaY still exceeds
                // deltaX: slop 20, dy 30, dx 10 gives 15 > 10 and a drag, while dx 20 fails both
                // tests and the decision waits for a later move.
                deltaX = Math.abs(x - initialMotionX);
                deltaY = Math.abs(y - initialMotionY);
                VivoLog.d(TAG, "Moved x to " + x + "," + y + " diff=" + deltaX + "," + deltaY);

                if (currentState == 2 && y >= getSlidingTop() && y < (getSlidingTop() + topSpaceHeight)) {
                    // 折叠状态下，触点位于顶部空白区域时不拦截
                    VivoLog.d(TAG, "onInterceptTouchEvent--->return VerticalViewPager scroll");
                    isHorizontalScroll = true;
                } else if (currentState == STATE_OPEN && (y - initialMotionY) < 0) {
                    // 打开状态下向上滑动，交给 WebView 滚动
                    VivoLog.d(TAG, "onInterceptTouchEvent--->return WebView scroll");
                    isHorizontalScroll = true;
                } else {
                    // 真正开始拦截点，下方为优先上下滚动还是底部窗口拖动的判断
                    if (deltaY > dragHelper.touchSlop && deltaY * 0.5f > deltaX) {
                        // 底部弹窗拖动Detect
                        VivoLog.d(TAG, "onInterceptTouchEvent--->begin drag");

                        // From here on the intercept returns true, the parent is locked out and
                        // the child is captured by the helper.
                        isDragging = true;
                        // 切换控制权到自己布局
                        requestDisallowParentIntercept(true);
                        dragHelper.captureChildView(getChildAt(0), 0);
                    } else if (deltaX > dragHelper.touchSlop && deltaX * 0.5f > deltaY) {
                        // 横向滚动Detect，交给底层滚动
                        VivoLog.d(TAG, "onInterceptTouchEvent--->detect horizontal scroll");
                        isHorizontalScroll = true;
                    }
                }
                break;
            }
        }

        // The helper sees every intercepted event so its own tracking stays in step; exceptions it
        // throws are dropped, and the return value depends only on isDragging.
        try {
            dragHelper.shouldInterceptTouchEvent(event);
        } catch (Exception e) {
            // Ignore
        }
        return isDragging;
    }

    // 打开状态下，仅当详情页 WebView 滚动到顶部时才允许下拉
    public final boolean canPullDown() {
        // Pulling down is allowed whenever the panel is not open; when open, childScrollListener
        // must be a SlidingCallbackAdapter, and the pull is allowed only if the owner layout is
        // null or open and the detail WebView is scrolled to 0, with a missing listener, container
        // or detail view giving false.
        boolean canPullDown = true;
        if (currentState == STATE_OPEN) {
            if (childScrollListener != null) {
                SlidingCallbackAdapter adapter = (SlidingCallbackAdapter) childScrollListener;
                AdSlidingLayout ownerLayout = adapter.slidingView.slidingLayout;
                if (ownerLayout == null || ownerLayout.getCurrentState() == STATE_OPEN) {
                    AdIncentiveSlidingContainer container = adapter.slidingView.container;
                    if (container != null) {
                        AdDetailBaseView detailView = container.detailView;
                        if (detailView != null) {
                            VivoLog.d("canPullDown", "getWebViewCurrentScrollY: " + detailView.getWebViewCurrentScrollY());
                            canPullDown = detailView.getWebViewCurrentScrollY() == 0;
                        } else {
                            canPullDown = false;
                        }
                    } else {
                        canPullDown = false;
                    }
                } else {
                    return false;
                }
            } else {
                canPullDown = false;
            }
        }
        return canPullDown;
    }

    /**
     * Builds a log label for the event's masked action, printing unknown actions as their number
     * and returning an empty string for null.
     */
    public final String getActionName(MotionEvent event) {
        String verb = "";
        if (event == null) {
            return verb;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                verb = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_MOVE:
                verb = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_UP:
                verb = "ACTION_UP";
                break;
            case MotionEvent.ACTION_CANCEL:
                verb = "ACTION_CANCEL";
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                verb = "ACTION_POINTER_DOWN";
                break;
            case MotionEvent.ACTION_POINTER_UP:
                verb = "ACTION_POINTER_UP";
                break;
            default:
                verb = String.valueOf(event.getActionMasked());
                break;
        }
        return verb;
    }

    /**
     * Handles events only after onInterceptTouchEvent has started a drag, falls back to
     * FrameLayout when disabled or when pulling down is not allowed, and otherwise returns true so
     * the rest of the gesture keeps arriving here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        VivoLog.d(TAG, "onTouchEvent--->" + getActionName(event));
        if (!isDragging) {
            return false;
        }
        if (!isEnabled() || !canPullDown()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            initialMotionX = initialMotionY = 0;
        }

        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            // Ignore
        }
        return true;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * With foldHeight 0 the fold style acts as the default style, which also keeps the fold offset
     * math from dividing by foldHeight.
     */
    public boolean isFoldEnabled() {
        return style == STYLE_FOLD && foldHeight > 0;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setChildScrollListener(ChildScrollListener childScrollListener) {
        this.childScrollListener = childScrollListener;
    }

    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
    }

    public void setFoldHeight(int foldHeight) {
        this.foldHeight = foldHeight;
    }

    public void reset() {
        // Style and fold height are cleared first so animateClose sees fold disabled and slides
        // fully down to parentHeight instead of stopping at the fold line. currentState becomes
        // closed when the animation reaches the bottom.
        style = STYLE_DEFAULT;
        foldHeight = 0;
        if (currentState != STATE_CLOSED) {
            // The default-style branch of the callback reports closed only from
            // STATE_CLOSED_OPENING, so this state must be set before sliding.
            currentState = STATE_CLOSED_OPENING;
            animateClose(0);
        }
    }

    public void setTopSpaceHeight(int height) {
        this.topSpaceHeight = height;
    }

    /**
     * Without a window token no animation frames can run, so the panel is marked closed and the
     * listener told at once; otherwise the slide goes to parentHeight, or to the fold line above
     * it, using the same abort check as the static helpers.
     */
    public void animateClose(int velocity) {
        if (dragHelper == null) {
            return;
        }

        IBinder token = getWindowToken();
        if (token == null) {
            VivoLog.d(TAG, "closeBack detached return");
            currentState = STATE_CLOSED;
            if (slideListener != null) {
                slideListener.onClosed();
            }
            return;
        }
        removeCallbacks(abortCheckRunnable);
        dragHelper.cancel();
        final View child = getChildAt(0);
        int top = child != null ? child.getTop() : 0;
        if (isFoldEnabled()) {
            dragHelper.smoothSlideViewTo(getChildAt(0), 0, parentHeight - foldHeight);
        } else {
            dragHelper.smoothSlideViewTo(getChildAt(0), 0, parentHeight);
        }
        ViewCompat.postInvalidateOnAnimation(AdSlidingLayout.this);

        scheduleForceAbort();
    }

    /**
     * Advances a settling slide (helper state 2) each frame: the captured view is offset to the
     * scroller position, the change is reported to the callback so the state machine runs, the
     * slide ends early once the final position is reached, the helper is posted back to idle, and
     * another frame is requested while still settling.
     */
    @Override
    public void computeScroll() {
        DragHelper helper = dragHelper;
        // 2 为回弹动画中，按滚动器位置移动被捕获的子视图
        if (helper.dragState == 2) {
            boolean keepGoing = helper.scroller.computeScrollOffset();
            int x = helper.scroller.getCurrX();
            int y = helper.scroller.getCurrY();
            int dx = x - helper.capturedView.getLeft();
            int dy = y - helper.capturedView.getTop();
            if (dx != 0) {
                ViewCompat.offsetLeftAndRight(helper.capturedView, dx);
            }
            if (dy != 0) {
                ViewCompat.offsetTopAndBottom(helper.capturedView, dy);
            }
            if (dx != 0 || dy != 0) {
                helper.callback.onViewPositionChanged(helper.capturedView, x, y, dx, dy);
            }
            if (keepGoing && x == helper.scroller.getFinalX() && y == helper.scroller.getFinalY()) {
                helper.scroller.overScroller.abortAnimation();
                keepGoing = false;
            }
            if (!keepGoing) {
                helper.parentView.post(helper.setIdleRunnable);
            }
        }
        if (helper.dragState == 2) {
            ViewCompat.postInvalidateOnAnimation(AdSlidingLayout.this);
        }
    }

    /**
     * onClosed, onOpened and onDragOffset must be implemented; the fold events and onPanelSlide
     * default to no-ops, and canDragToFold defaults to true so dragging up from the fold line is
     * allowed.
     */
    public interface SlideListener {
        void onClosed();

        void onOpened();

        void onDragOffset(float slideOffset);

        default void onCloseToFold() {

        }

        default void onCloseToOpen() {

        }

        default void onFolded() {

        }

        default void onFoldToOpen() {

        }

        default void onPanelSlide(float slideOffset, int state) {

        }

        default boolean canDragToFold() {
            return true;
        }
    }

    /**
     * Has no methods; canPullDown casts the registered instance to SlidingCallbackAdapter to reach
     * the detail view.
     */
    public interface ChildScrollListener {
    }
}
