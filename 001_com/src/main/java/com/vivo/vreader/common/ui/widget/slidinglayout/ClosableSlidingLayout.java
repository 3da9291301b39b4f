/*
 * A FrameLayout that lets its first child be dragged downward or rightward until it slides out,
 * and that also turns taps and upward flings into callbacks. onInterceptTouchEvent picks the drag
 * axis from accumulated movement. It leaves gestures to the children when they fall on horizontal
 * drag views or rects, or on a scrollable episode list, and captures child 0 with the DragHelper
 * once movement passes the enlarged touch slop. onTouchEvent feeds each event to a
 * VelocityTracker, the GestureDetector and DragHelper.processTouchEvent. ViewDragCallback clamps
 * the child's position, records it for onLayout and reports progress to the episodes dialog, while
 * computeScroll advances the settle animation that smoothSlideViewTo starts. A double tap sets
 * doubleTapPending, and a delayed message on delayHandler clears it.
 */
package com.vivo.vreader.common.ui.widget.slidinglayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity.ActivityHolder;
import com.vivo.vreader.skit.widget.EpisodesChildScrollListener;
import com.vivo.vreader.skit.widget.EpisodesSelectorDialog;
import com.vivo.vreader.skit.widget.EpisodesSlideListener;

/**
 * Only child 0 is ever measured, captured or repositioned, and touch handling reads getChildAt(0)
 * directly, so a child must be attached before touches arrive.
 */
public class ClosableSlidingLayout extends FrameLayout {
    public DragHelper dragHelper;
    public VelocityTracker velocityTracker;
    public GestureDetector gestureDetector;
    public Direction direction;      // 拖拽方向
    public boolean collapsible;
    public boolean dragEnabled;      // 是否可以拖拽
    public boolean canSliding;   //页面内容是否可以滑动
    public boolean needChangeDirection;
    /**
     * Tested against ev.getX/getY, which are in this layout's local coordinates, with strict
     * bounds so a point on an edge is outside.
     */
    public Rect[] horizontalDragRects;
    /**
     * Tested by comparing each view's global visible rect with the event's raw screen coordinates.
     */
    public View[] horizontalDragViews;
    public int activePointerId;      // 当前事件的id
    /**
     * Last position reported by the drag callback; onLayout re-places the child here so a relayout
     * during or after a drag keeps the dragged offset.
     */
    public int positionTop;          // top
    public int positionLeft;         // left
    public int childWidth;           // 内容的宽度
    public int childHeight;          // 内容的高度
    public int childLeft;            // 内容的 left，水平拖拽消失有效
    public int childTop;             // 内容的 top ，垂直拖拽消失有效
    /**
     * In pixels per second, the same units VelocityTracker reports with a 1000 ms unit.
     */
    public int minFlingVelocity;     // 最小的滑动消失速度
    public final int maxFlingVelocity;     // 最大的滑动消失速度
    public int minFlingDistance;     // 最小的滑动消失距离
    public int pointerDownCount;
    /**
     * Length in milliseconds of the double-tap lock before delayHandler clears it.
     */
    public int doubleClickDelayTime = 1500;
    public boolean isScrollHorizontal = false;

    public float lastX;
    public float lastY;
    /**
     * Sums of absolute per-event steps since ACTION_DOWN, so back-and-forth movement still counts;
     * the larger sum decides isScrollHorizontal.
     */
    public float totalDeltaX;
    public float totalDeltaY;
    /**
     * Signed displacement of the active pointer from initialX/initialY; the collapse checks at
     * ACTION_UP read it.
     */
    public float deltaX;
    public float deltaY;
    public float initialX;
    public float initialY;
    /**
     * Set in onTouchEvent once horizontal movement dominates past the slop; the horizontal clamp
     * lets the child move only while it is true, and it blocks the fling dismiss.
     */
    public boolean passEvent = false;
    public boolean isBeingDragged;     // 是否处于拖动状态
    public boolean isVerticalScrolling; //正在竖直滑动
    public SlideListener slideListener;

    public GestureListener gestureListener;
    public ChildScrollListener childScrollListener;    // 子控件可滑动监听
    public boolean doubleTapPending = false;   //双击待定
    /**
     * Bound to the main looper; a message with what == 1 ends the double-tap lock.
     */
    public Handler delayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 如果消息脉冲设置为1，解除双击锁定
            if (msg.what == 1) {
                doubleTapPending = false;
            }
        }
    };
    /**
     * Raw screen coordinates of the last ACTION_DOWN seen by onTouchEvent, compared with the
     * ACTION_UP position to decide whether the gesture was a click.
     */
    public float downRawX = 0;
    public float downRawY = 0;

    //手势相关操作回调
    public interface GestureListener{
        void onSingleClick(MotionEvent ev);
        /**
         * fling
         */
        void onFlingDismiss();
        void onSingleTapConfirmed2(MotionEvent ev);
        void onDoubleTap2(MotionEvent ev);
    }

    /**
     * 400 dp per second converted to pixels, e.g. density 3 gives 1200 px/s.
     */
    public final float flingVelocityThreshold;

    /**
     * Latch that keeps a horizontal gesture which started over a drag view or rect with the
     * children until ACTION_UP or ACTION_CANCEL.
     */
    public boolean isIntercepted = false;

    public ClosableSlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClosableSlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        dragEnabled = true;
        collapsible = false;
        canSliding = true;
        direction = Direction.Vertical;
        ViewConfiguration vc = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        ViewDragCallback mCallback = new ViewDragCallback();
        this.dragHelper = new DragHelper(getContext(), this, mCallback);
        // Widens the helper's slop by a quarter, truncated, e.g. 16 becomes 20, so small jitters
        // do not start a drag.
        this.dragHelper.touchSlop = (int) (1.25f * dragHelper.touchSlop);

        flingVelocityThreshold = 400f * density;
        minFlingVelocity = (int) flingVelocityThreshold;

        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // 25 dp in pixels, truncated, e.g. density 2.75 gives 68.
        minFlingDistance = (int) (density * 25f);

        // The base listener does nothing; only the double-tap listener below produces callbacks.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){});
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent ev) {
                // Single taps are dropped while the double-tap lock is active.
                if(gestureListener != null && !doubleTapPending) {
                    VivoLog.debug("gesture", "onSingleTapConfirmed");
                    gestureListener.onSingleTapConfirmed2(ev);
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent ev) {
                // 双击触发回调
                if (gestureListener != null && !doubleTapPending) {
                    VivoLog.debug("gesture", "onDoubleTap");
                    gestureListener.onDoubleTap2(ev);

                    // Clearing pending messages restarts the timer, so the lock ends
                    // doubleClickDelayTime after the latest double tap.
                    delayHandler.removeCallbacksAndMessages(null);
                    delayHandler.sendEmptyMessageDelayed(1, doubleClickDelayTime);
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                //在第二次点击事件抬起时，进入双击锁定
                if(!doubleTapPending && e.getAction() == MotionEvent.ACTION_UP) {
                    doubleTapPending = true;
                }
                return false;
            }
        });

    }

    /**
     * The loop does not stop early, so the result is true if any view contains the raw point; a
     * null entry counts as a hit through isEventInView.
     */
    public final boolean isEventInHorizontalDragViews(MotionEvent ev) {
        if (horizontalDragViews == null || horizontalDragViews.length == 0) {
            return false;
        }
        boolean isIn = false;
        for (View view : horizontalDragViews) {
            isIn = isEventInView(view, ev) ? true : isIn;
        }

        return isIn;
    }

    /**
     * The result is true if any rect contains the point.
     */
    public final boolean isEventInHorizontalDragRects(MotionEvent ev) {
        if (horizontalDragRects == null || horizontalDragRects.length == 0) {
            return false;
        }
        boolean isIn = false;
        for (Rect rect : horizontalDragRects) {
            isIn = (ev.getX() > rect.left && ev.getX() < rect.right
                    && ev.getY() > rect.top && ev.getY() < rect.bottom) ? true : isIn;
        }

        return isIn;
    }

    @Override
    public void computeScroll() {
        // State 2 is settling; each frame moves capturedView by the difference between the
        // scroller's position and the view's current left/top, so the view lands exactly on the
        // scroller's coordinates.
        DragHelper helper = this.dragHelper;
        // 状态 2 为 settling：将头部View从当前位置slide到（finalLeft, finalTop）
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
                // Routing the move through the callback keeps positionLeft/positionTop and the
                // dialog's drag offset in step with the animation.
                helper.callback.onViewPositionChanged(helper.capturedView, x, y, dx, dy);
            }
            // Stops the scroller as soon as it reaches its final point, instead of waiting for its
            // duration to run out.
            if (keepGoing && x == helper.scroller.getFinalX() && y == helper.scroller.getFinalY()) {
                helper.scroller.overScroller.abortAnimation();
                keepGoing = false;
            }
            if (!keepGoing) {
                // Idle is posted rather than set, so the state changes after this frame.
                helper.parentView.post(helper.setIdleRunnable);
            }
        }
        // Requesting another frame while still settling keeps computeScroll running every frame.
        if (helper.dragState == 2) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * True only when a listener is set, the event lies over the dialog's recyclerView, the dialog
     * has scrolled, the list is visible and chapterLabels is not empty; the listener must be an
     * EpisodesChildScrollListener because it is cast to one.
     */
    public final boolean isEventInChildScrollable(MotionEvent ev) {
        boolean inChildScrollable = false;
        if (childScrollListener != null
                && isEventInView(((EpisodesChildScrollListener) childScrollListener).dialog.recyclerView, ev)) {
            EpisodesSelectorDialog dialog = ((EpisodesChildScrollListener) childScrollListener).dialog;
            if (dialog.scrolled && dialog.recyclerView.getVisibility() == View.VISIBLE
                    && !CommonUtils.isListEmpty(dialog.chapterLabels)) {
                inChildScrollable = true;
            }
        }

        return inChildScrollable;
    }

    /**
     * A null view counts as containing every event; raw coordinates against the global visible
     * rect make the test independent of which parent holds the view.
     */
    public final boolean isEventInView(View view, MotionEvent ev) {
        if (view == null) {
            return true;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    /**
     * Sends the dialog callback the contentLayout top plus distance, e.g. top 300 and distance 120
     * give onDragOffset(420); nothing is sent when totalDistance is 0, there is no slideListener
     * or callback, or the dialog is dismissed.
     */
    public static void notifySlideProgress(ClosableSlidingLayout layout, int distance, int totalDistance) {

        VivoLog.debug(ClosableSlidingLayout.class.getSimpleName(),
                "distance/totalDistance=" + distance + "/" + totalDistance);
        if (totalDistance != 0) {
            float progress = (float) distance / (float) totalDistance;
            if (progress > 1f || progress == 1f) {
            }
            if (layout.slideListener != null) {
                EpisodesSelectorDialog dialog = ((EpisodesSlideListener) layout.slideListener).dialog;
                EpisodesSelectorDialog.EpisodesDialogCallback callback = dialog.callback;
                if (callback != null && !dialog.dismissed) {
                    int top = dialog.contentLayout.getTop() + distance;
                    ((ActivityHolder) callback).onDragOffset(top);
                }
            }
        }
    }

    public final void dismissVertically(View captureView) {
        VivoLog.debug("ClosableSlidingLayout", "ViewDragCallback dismiss");
        // Targets one child height below the starting top, e.g. top 200 and height 800 give 1000,
        // with left held at 0; the invalidate starts the computeScroll loop.
        dragHelper.smoothSlideViewTo(captureView, 0, childTop + childHeight);
        ViewCompat.postInvalidateOnAnimation(ClosableSlidingLayout.this);
    }

    public final void dismissHorizontally(View captureView) {
        VivoLog.debug("ClosableSlidingLayout", "ViewDragCallback dismissHorizontal");
        // Targets one child width to the right of the starting left, with top held at 0.
        dragHelper.smoothSlideViewTo(captureView, childLeft + childWidth, 0);
        ViewCompat.postInvalidateOnAnimation(ClosableSlidingLayout.this);
    }

    public final void collapseVertically() {
        if (slideListener != null) {
        }
    }

    public final void collapseHorizontally() {
        if (slideListener != null) {
        }
    }

    /**
     * Because super is not called, a child's request is not passed on to this layout's own parents
     * either.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // 忽略子控件的禁止拦截请求
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        // A disabled layout never intercepts.
        if (!isEnabled()) {
            return false;
        }
        // Only ACTION_UP or ACTION_CANCEL clears the latch. Once a horizontal gesture touches a
        // drag view or rect, the rest of it goes to the children.
        if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isIntercepted = false;
        }
        // With a fixed direction the exclusion zones are checked on every event; returning false
        // leaves the gesture to the children.
        if (!needChangeDirection) {
            if (direction == Direction.Horizontal) {
                if (isEventInHorizontalDragViews(ev) || isEventInHorizontalDragRects(ev) || isIntercepted) {
                    isBeingDragged = false;
                    // The latch stays set for the rest of the gesture and is dropped on its last
                    // event.
                    isIntercepted = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
                    return false;
                }

            } else if (direction == Direction.Vertical
                    && (isEventInChildScrollable(ev) || !canSliding)) {
                isBeingDragged = false;
                return false;
            }
        }

        // With needChangeDirection the exclusion checks wait until a move shows the dominant axis,
        // and they run only when vertical movement dominates.
        if(needChangeDirection && action == MotionEvent.ACTION_MOVE) {
            float deltX = ev.getX() + 0.5f - lastX;
            float deltY = ev.getY() + 0.5f - lastY;
            lastX = ev.getX();
            lastY = ev.getY();
            totalDeltaX += Math.abs(deltX);
            totalDeltaY += Math.abs(deltY);

            isScrollHorizontal = totalDeltaX > totalDeltaY;

            if(!isScrollHorizontal){
                if (direction == Direction.Horizontal) {
                    if (isEventInHorizontalDragViews(ev) || isEventInHorizontalDragRects(ev) || isIntercepted) {
                        isBeingDragged = false;
                        isIntercepted = true;
                        return false;
                    }

                } else if (direction == Direction.Vertical
                        && (isEventInChildScrollable(ev) || !canSliding)) {
                    isBeingDragged = false;
                    return false;
                }
            }

        }


        // At the end of a gesture all drag state is reset; collapse is called only when
        // collapsible and the finger ended more than the slop up (vertical) or left (horizontal)
        // of its down point.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            activePointerId = -1;
            isBeingDragged = false;
            isVerticalScrolling = false;

            if (direction == Direction.Horizontal) {
                if (collapsible && -deltaX > dragHelper.touchSlop) { // dx is more than slop
                    collapseHorizontally();
                }
            } else if (direction == Direction.Vertical) {
                if (collapsible && -deltaY > dragHelper.touchSlop) { // dy is more than slop
                    collapseVertically();
                }
            }

            dragHelper.cancel();
            return false;
        }


        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                VivoLog.debug("onInterceptTouchEvent", "MotionEvent.ACTION_DOWN");

                // The totals reset before the pointerDownCount check, so even a down that is not
                // processed further starts a fresh axis measurement.
                totalDeltaX = 0.f;
                totalDeltaY = 0.f;
                lastX = ev.getX();
                lastY = ev.getY();

                if(pointerDownCount !=0) {
                     return false;
                }

                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                isBeingDragged = false;
                isVerticalScrolling = false;

                final int activePointerIndex = MotionEventCompat
                        .findPointerIndex(ev, activePointerId);
                final float x = activePointerIndex < 0 ? -1
                        : MotionEventCompat.getX(ev, activePointerIndex);
                // A missing pointer index yields the -1 sentinel and the down is not processed
                // further.
                if (x == -1) {
                    return false;
                }
                initialX = x;
                deltaX = 0;

                final float y = (activePointerIndex < 0 ? -1
                        : MotionEventCompat.getY(ev, activePointerIndex));
                if (y == -1) {
                    return false;
                }
                initialY = y;
                deltaY = 0;

                //记录子控件在相应方向上的尺寸和位置
                if (direction == Direction.Horizontal) {
                    // Captured at the down so the clamps and dismiss targets use the child's
                    // starting position.
                    childWidth = getChildAt(0).getWidth();
                    childLeft = getChildAt(0).getLeft();
                } else if (direction == Direction.Vertical) {
                    childHeight = getChildAt(0).getHeight();
                    childTop = getChildAt(0).getTop();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                VivoLog.debug("onInterceptTouchEvent", "MotionEvent.ACTION_MOVE");
                // These locals shadow the fields and hold only the step since the previous event.
                final float deltaX = ev.getX() + 0.5f - lastX;
                final float deltaY = ev.getY() + 0.5f - lastY;
                lastX = ev.getX();
                lastY = ev.getY();

                totalDeltaX += Math.abs(deltaX);
                totalDeltaY += Math.abs(deltaY);

                isScrollHorizontal = totalDeltaX > totalDeltaY;

                VivoLog.debug("onInterceptTouchEvent",
                        "scrollHorizontal:" + isScrollHorizontal);

                // With needChangeDirection the axis is re-chosen on every move and the child's
                // extent is re-read for it. Without it, a mainly horizontal move is not
                // intercepted here unless the direction is horizontal.
                if(needChangeDirection) {
                    if(isScrollHorizontal) {
                        direction = Direction.Horizontal;
                        childWidth = getChildAt(0).getWidth();
                        childLeft = getChildAt(0).getLeft();
                    } else {
                        direction = Direction.Vertical;
                        childHeight = getChildAt(0).getHeight();
                        childTop = getChildAt(0).getTop();
                    }
                } else {
                    if(isScrollHorizontal && direction != Direction.Horizontal) {
                        return false;
                    }
                }
                // activePointerId is -1 after an ACTION_UP or ACTION_CANCEL, so moves are not
                // handled until a new down sets it.
                if (activePointerId == -1) {
                    return false;
                }

                int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float x = pointerIndex < 0 ? -1 : MotionEventCompat.getX(ev, pointerIndex);
                if (x == -1) {
                    return false;
                }
                this.deltaX = x - initialX;

                pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float y = pointerIndex < 0 ? -1 : MotionEventCompat.getY(ev, pointerIndex);
                if (y == -1) {
                    return false;
                }

                // A pointer below this layout's bottom edge cannot start a vertical drag.
                boolean YBeyondLength = y > getHeight();
                this.deltaY = y - initialY;

                if (direction == Direction.Horizontal) {
                    // Horizontal capture needs a rightward move past the slop that exceeds the
                    // vertical move, e.g. with slop 20, deltaX 25 and deltaY 10 capture, while any
                    // leftward deltaX never does.
                    if (dragEnabled && this.deltaX > dragHelper.touchSlop && Math.abs(this.deltaX) > Math.abs(this.deltaY) && !isBeingDragged) {
                        isBeingDragged = true;
                        dragHelper.captureChildView(getChildAt(0), 0);
                    }
                } else if (direction == Direction.Vertical) {
                    // Vertical capture needs only a downward move past the slop, e.g. deltaY 25
                    // with slop 20; axis dominance was already checked through isScrollHorizontal.
                    if (dragEnabled && this.deltaY > dragHelper.touchSlop && !isBeingDragged && !YBeyondLength) {
                        isBeingDragged = true;
                        dragHelper.captureChildView(getChildAt(0), 0);
                    }
                }

                break;
            }
        }
        // The helper sees every intercepted event to keep its own tracking state, but its answer
        // is ignored and its exceptions are swallowed; only isBeingDragged decides interception.
        try {
            dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
        }
        VivoLog.debug("onInterceptTouchEvent", "mIsBeingDragged: " + isBeingDragged);

        return isBeingDragged;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // FrameLayout places all children first, then child 0 is moved to the stored drag position
        // at its measured size, which overrides its gravity and margins.
        super.onLayout(changed, l, t, r, b);
        final View child = getChildAt(0);
        if (child == null) {
            return;
        }
        child.layout(positionLeft, positionTop, positionLeft + child.getMeasuredWidth(),
                positionTop + child.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A disabled layout falls back to FrameLayout's handling.
        if (!isEnabled()) {
            return super.onTouchEvent(ev);
        }
        // The tracker is obtained for each gesture and recycled at its ACTION_UP or ACTION_CANCEL.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    VivoLog.debug("onTouchEvent", "onTouchEvent  MotionEvent.ACTION_DOWN");
                    passEvent = false;
                    initialX = ev.getX();
                    initialY = ev.getY();
                    lastX = initialX;
                    lastY = initialY;
                    downRawX = ev.getRawX();
                    downRawY = ev.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:

                    VivoLog.debug("onTouchEvent", "onTouchEvent  MotionEvent.ACTION_MOVE");
                    // activePointerId comes from the ACTION_DOWN handling in
                    // onInterceptTouchEvent.
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        break;
                    }
                    float dx = Math.abs(ev.getX(pointerIndex) - initialX);
                    float dy = Math.abs(ev.getY(pointerIndex) - initialY);
                    // Horizontal dominance sets passEvent, which lets clampViewPositionHorizontal
                    // move the child.
                    if (dx > dragHelper.touchSlop && dx > dy) {
                        passEvent = true;
                        isBeingDragged = true;
                    }

                    // Vertical dominance arms the upward fling check at ACTION_UP.
                    if (dy > dragHelper.touchSlop && dy > dx) {
                        isVerticalScrolling = true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    VivoLog.debug("onTouchEvent", "onTouchEvent  MotionEvent.ACTION_UP");
                    if (isVerticalScrolling) {
                        // A 1000 ms unit gives pixels per second, capped at the system maximum
                        // fling velocity.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                        int yVel = (int) velocityTracker.getYVelocity(activePointerId);

                        pointerIndex = ev.findPointerIndex(activePointerId);
                        int mYUpOffset = (int) (ev.getY(pointerIndex) - initialY);
                        // The dismiss needs an upward move beyond minFlingDistance, a speed above
                        // minFlingVelocity and no horizontal drag in the gesture, e.g. at density
                        // 3 an upward move of 100 px at 1500 px/s passes the 75 px and 1200 px/s
                        // limits.
                        if (!passEvent && mYUpOffset < 0 && Math.abs(mYUpOffset) > minFlingDistance && Math.abs(yVel) > minFlingVelocity) {
                            if (gestureListener != null) {
                                gestureListener.onFlingDismiss();
                            }
                        }
                    }
                    float upRawX = ev.getRawX();
                    float upRawY = ev.getRawY();
                    // The gesture counts as a click if neither raw axis moved more than 200 px.
                    boolean isOnlyClick = isAClick(downRawX, upRawX, downRawY, upRawY, 200);
                    // 快速点击和滑动，事件被拆分成down up模式，所以需要判断点击间距，来确定单击是否真实。
                    if (isOnlyClick){
                        // During the double-tap lock each click is reported as a single click and
                        // extends the lock.
                        if (gestureListener != null && doubleTapPending) {
                            VivoLog.debug("gesture", "catch single click");
                            delayHandler.removeCallbacksAndMessages(null);
                            delayHandler.sendEmptyMessageDelayed(1, doubleClickDelayTime);
                            gestureListener.onSingleClick(ev);
                        }
                    }
                    break;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if(gestureDetector != null) {
            // The detector sees every event, including the ACTION_UP that was just tested as a
            // click.
            gestureDetector.onTouchEvent(ev);
        }

        try {
            if (dragEnabled) {
                // The helper moves the captured child through the clamps below; any exception it
                // throws is swallowed.
                dragHelper.processTouchEvent(ev);
            }
        } catch (Exception e) {
            // do nothing
        }
        int endAction = ev.getActionMasked();
        if ((endAction == MotionEvent.ACTION_UP || endAction == MotionEvent.ACTION_CANCEL) && velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // Always consuming keeps the rest of the gesture coming to this layout once it handles a
        // down.
        return true;
    }

    private boolean isAClick(float startX, float endX, float startY, float endY, int clickMinX) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        // The limit is inclusive, so a move of exactly 200 px is still a click.
        return !(differenceX > clickMinX || differenceY > clickMinX);
    }

    /**
     * Connects DragHelper to this layout: it bounds the captured child's position and turns each
     * change into stored positions, progress reports and the close callback.
     */
    public class ViewDragCallback extends DragHelper.Callback {

        ViewDragCallback() {
            super();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            VivoLog.debug("ViewDragCallback", "clampViewPositionHorizontal mLeft:" + left + " dx:" + dx + " mPassEvent:" + passEvent);
            // Left moves only in horizontal mode after onTouchEvent set passEvent, and never left
            // of its starting left; otherwise it is pinned to 0, e.g. childLeft 0 and a requested
            // -30 give 0.
            if (passEvent) {
                if (direction == Direction.Horizontal) {
                    return Math.max(left, childLeft);
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            VivoLog.debug("ViewDragCallback", "clampViewPositionHorizontal top:" + top + " dy:" + dy + " mDirection:" + direction);
            // Top never goes above its starting top in vertical mode and is pinned to 0 in
            // horizontal mode.
            if (direction == Direction.Vertical) {
                return Math.max(top, childTop);
            } else {
                return 0;
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            VivoLog.debug("ViewDragCallback", "onViewPositionChanged mLeft:" + left + " mTop:" + top + " dx:" + dx + " dy:" + dy);

            // Stored so onLayout keeps the child where the drag left it.
            positionLeft = left;
            positionTop = top;

            if (direction == Direction.Horizontal) {
                notifySlideProgress(ClosableSlidingLayout.this, left, childWidth);
                // Closed once left is within 1 px of the child width, e.g. width 1080 closes at
                // left 1080 but not at 1079; the drag is cancelled, the listener is told, and a
                // settle to the current left with top 0 starts.
                if (childWidth - left < 1) {

                    if (slideListener != null) {
                        dragHelper.cancel();
                        ((EpisodesSlideListener) slideListener).onSlideClosed();
                        dragHelper.smoothSlideViewTo(changedView, left, 0);
                    }
                }
            } else if (direction == Direction.Vertical) {
                notifySlideProgress(ClosableSlidingLayout.this, top, childHeight);
                // Closed once top is within 1 px of the child height; the listener must be an
                // EpisodesSlideListener because it is cast to one.
                if (childHeight - top < 1) {
                    if (slideListener != null) {
                        dragHelper.cancel();
                        ((EpisodesSlideListener) slideListener).onSlideClosed();
                        dragHelper.smoothSlideViewTo(changedView, 0, top);
                    }
                }
            }
        }
    }

    public void setGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    public void setSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    public void setDirection(Direction d) {
        direction = d;
    }

    public void setDragEnable(boolean enable) {
        dragEnabled = enable;
    }

    public void setCollapsible(boolean b) {
        collapsible = b;
    }

    public void setCanSliding(boolean canSliding) {
        this.canSliding = canSliding;
    }

    /**
     * When true, onInterceptTouchEvent rewrites direction on each move, so a value from
     * setDirection lasts only until then.
     */
    public void setNeedChangeDirection(boolean y) {
        needChangeDirection = y;
    }

    public void setHorizontalDragView(View... views) {
        horizontalDragViews = views;
    }

    /**
     * Rects are in this layout's local coordinates.
     */
    public void setHorizontalDragRect(Rect... rects) {
        horizontalDragRects = rects;
    }

    public void setChildScrollListener(ChildScrollListener listener) {
        childScrollListener = listener;
    }

    /**
     * Value is in milliseconds.
     */
    public void setDoubleClickDelayTime(int doubleClickDelayTime) {
        this.doubleClickDelayTime = doubleClickDelayTime;
    }

    /**
     * Has no methods; the layout casts any listener it receives to EpisodesChildScrollListener.
     */
    public interface ChildScrollListener {

    }

    /**
     * Has no methods; the layout casts any listener it receives to EpisodesSlideListener.
     */
    public interface SlideListener {
    }
}
