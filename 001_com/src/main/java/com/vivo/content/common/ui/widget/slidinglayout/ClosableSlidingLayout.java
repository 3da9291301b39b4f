/*
 * Frame layout that lets the user drag its first child down or to the right and slide it out, to
 * close the content. onInterceptTouchEvent decides whether to capture child 0 into
 * SlidingDragHelper. It weighs the touch slop, the dominant axis, the configured direction, and
 * any regions or scroll child that must keep the gesture. onTouchEvent then feeds every event to a
 * gesture detector and to the helper. The helper's ViewDragCallback records each new child
 * position in layoutLeft and layoutTop, which onLayout reapplies so a relayout keeps the child
 * where it was dragged. Slide-out animations are stepped in computeScroll while the helper's state
 * is 2.
 */
package com.vivo.content.common.ui.widget.slidinglayout;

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

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import com.vivo.android.base.log.LogUtils;

/**
 * 可滑动关闭ContainerLayout
 *
 */
public class ClosableSlidingLayout extends FrameLayout {

    //可滑动关闭回调接口
    public SlideListener slideListener;
    //单击、双击监听接口
    public GestureListener gestureListener;

    //双击时间间隔。默认1500
    public int doubleClickDelayTime = 1500;

    //辅助拖动的帮助类
    public SlidingDragHelper dragHelper;
    //布局左边、上边位置
    public int layoutLeft, layoutTop;
    //初始按下的x、y坐标
    public float initialX, initialY;
    //水平、垂直移动距离
    public float horizontalDelta, verticalDelta;
    //当前活动的触摸点id
    public int activePointerId;
    /**
     * 是否已水平滑动超过最小滑动距离
     */
    public boolean passEvent = false;
    //是否正在拖动的flag
    public boolean isBeingDragged;
    /**
     * Axis that capture, slide-out and clamping follow; when needChangeDirection is set, each
     * ACTION_MOVE in onInterceptTouchEvent overwrites it.
     */
    public Direction direction = Direction.Vertical;
    //滑动可拖动的宽高和左、上边界
    public int dragWidth, dragHeight, dragLeftBound, dragTop;
    /**
     * Set in onTouchEvent once vertical movement passes the helper's slop and outweighs horizontal
     * movement; cleared on ACTION_DOWN, ACTION_UP and ACTION_CANCEL in onInterceptTouchEvent.
     */
    public boolean verticalDragStarted;
    /**
     * Down position written by both onInterceptTouchEvent and onTouchEvent; the dominant-axis test
     * on each move measures from it.
     */
    public float downX, downY;

    public GestureDetector gestureDetector;
    /**
     * Set on the ACTION_UP of a double tap; only message 1 to doubleTapHandler clears it.
     */
    public boolean isDoubleTapped = false;

    //收到消息1时重置双击状态
    public Handler doubleTapHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                isDoubleTapped = false;
            }
        }
    };

    /**
     * 触发fling的最小速度
     */
    public final float flingThreshold;
    /**
     * 最小滑动距离，不包含方向
     */
    public int touchSlop;
    /**
     * 触发fling的最小速度(px)
     */
    public int flingThresholdPx;
    /**
     * 速度追踪对象, 用于判断手势是否为fling
     */
    public VelocityTracker velocityTracker;
    /**
     * 最大fling速度
     */
    public final int maxFlingVelocity;

    /**
     * Latched true once a horizontal gesture is left to the children, so later events of the same
     * gesture are also not intercepted; cleared on ACTION_UP or ACTION_CANCEL.
     */
    public boolean isSlidingHorizontally = false;
    public boolean dragEnabled = true;
    public boolean collapsible = false;
    /**
     * Rects are compared directly with event.getX/getY, so they must be in this layout's
     * coordinates.
     */
    public Rect[] horizontalDragRects;
    public View[] horizontalDragViews;
    //是否开启允许滑动关闭
    public boolean canSliding = true;
    /**
     * Mirror of the drag helper's state, written by ViewDragCallback.onViewDragStateChanged; 0 is
     * treated as idle, and ACTION_DOWN is not intercepted while it holds any other value.
     */
    public int dragState = 0;
    //可向上滚动时不拦截事件的子视图
    public View scrollChild;
    public boolean needChangeDirection = false;
    /**
     * True when the current move's horizontal offset from the down point exceeds its vertical one.
     */
    public boolean isHorizontalGesture = false;

    public ClosableSlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClosableSlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewConfiguration vc = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        SlidingDragHelper helper = new SlidingDragHelper(getContext(), this, new ViewDragCallback());
        // Enlarges the helper's slop by a quarter, for example 16 px becomes 20 px; this helper
        // slop, not the touchSlop field, is the threshold for capture, collapse, passEvent and
        // verticalDragStarted.
        helper.touchSlop = (int) (1.25f * helper.touchSlop);
        dragHelper = helper;
        // For example, at density 3 this gives 1200 px per second.
        flingThreshold = FLING_THRESHOLD_DP * density;
        flingThresholdPx = (int) flingThreshold;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // 25 dp, for example 75 px at density 3; it is only read by the upward check in
        // onTouchEvent's ACTION_UP.
        touchSlop = (int) (TOUCH_SLOP_DP * density);
        // The base listener overrides nothing; only the double-tap listener set below reacts to
        // events.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
        });
        final GestureDetector.OnDoubleTapListener l = new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                GestureListener listener = gestureListener;
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                GestureListener listener = gestureListener;
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // onDoubleTapEvent receives every event inside the second tap, so the flag is
                // raised only when that tap lifts.
                if (!isDoubleTapped && e.getAction() == MotionEvent.ACTION_UP) {
                    isDoubleTapped = true;
                }
                return false;
            }
        };
        gestureDetector.setOnDoubleTapListener(l);
    }


    /**
     * 是否根据手势方向切换滑动方向
     */
    public void setNeedChangeDirection(boolean needChangeDirection) {
        this.needChangeDirection = needChangeDirection;
    }

    public interface ChildScrollListener {
    }

    /**
     * 设置是否可收拢
     */
    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    /**
     * With an empty body, a child's request to stop interception is neither honored nor passed to
     * ancestors, so onInterceptTouchEvent keeps seeing every event of the gesture.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * 设置滑动开关
     */
    public void setDragEnable(boolean enabled) {
        dragEnabled = enabled;
    }


    /**
     * 如果设置了水平拖动，在某些视图下需要外层滚动视图可以水平移动，则需要设置可水平拖动视图rect区域
     */
    public void setHorizontalDragRect(Rect... rects) {
        horizontalDragRects = rects;
    }

    /**
     * 设置可水平拖动视图
     */
    public void setHorizontalDragView(View... views) {
        horizontalDragViews = views;
    }

    /**
     * 触摸点是否在可水平拖动的rect区域内
     */
    public final boolean isTouchInRects(MotionEvent event) {
        if (horizontalDragRects == null || horizontalDragRects.length == 0) {
            return false;
        }
        boolean result = false;
        // The loop does not stop early: any containing rect makes the result true, and because the
        // comparisons are strict, a touch exactly on an edge counts as outside.
        for (Rect rect : horizontalDragRects) {
            final int left = rect.left;
            final int right = rect.right;
            final int top = rect.top;
            final int bottom = rect.bottom;
            boolean isTouch = event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom;
            if (isTouch) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 触摸点是否在可水平拖动视图的区域内
     */
    public final boolean isTouchInDragViews(MotionEvent event) {
        if (horizontalDragViews == null || horizontalDragViews.length == 0) {
            return false;
        }
        boolean result = false;
        for (View v : horizontalDragViews) {
            if (isTouchInView(v, event)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否触摸位置在view的区域内
     */
    public final boolean isTouchInView(View view, MotionEvent event) {
        // Horizontal bounds come straight from getLeft/getRight, which are relative to the view's
        // direct parent, while top is accumulated below.
        final int left = view.getLeft();
        final int right = view.getRight();
        int top = 0;
        int bottom = 0;
        View child = view;
        // The view must be a descendant of this layout, or this walk up the parent chain never
        // reaches this layout and fails. Top is the view's offset within this layout.
        while (child != this) {
            top += child.getTop();
            child = (View) child.getParent();
        }
        bottom = top + view.getHeight();
        boolean isTouch = event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom;
        return isTouch;
    }

    /**
     * 设置滑动方向
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setSlideListener(SlideListener slideListener) {
    }

    public void setGestureListener(GestureListener gestureListener) {
    }


    /**
     * 设置双击时间间隔
     * 默认为 1500
     */
    public void setDoubleClickDelayTime(int doubleClickDelayTime) {
        this.doubleClickDelayTime = doubleClickDelayTime;
    }

    /**
     * 设置是否开启允许滑动关闭
     */
    public void setCanSliding(boolean canSliding) {
        this.canSliding = canSliding;
    }

    public void setChildScrollListener(ChildScrollListener listener) {
    }

    @Override
    public void computeScroll() {
        SlidingDragHelper helper = dragHelper;
        //状态2为动画滑动中
        if (helper.dragState == 2) {
            // computeScrollOffset returns false once the scroller's animation has finished.
            boolean keepGoing = helper.scroller.computeScrollOffset();
            int x = helper.scroller.getCurrX();
            int y = helper.scroller.getCurrY();
            // The offset is the gap between the scroller position and where the view is now, for
            // example currY 300 with top 280 moves the view down by 20.
            int dx = x - helper.capturedView.getLeft();
            int dy = y - helper.capturedView.getTop();
            if (dx != 0) {
                ViewCompat.offsetLeftAndRight(helper.capturedView, dx);
            }
            if (dy != 0) {
                ViewCompat.offsetTopAndBottom(helper.capturedView, dy);
            }
            if (dx != 0 || dy != 0) {
                // The callback stores the new position in layoutLeft/layoutTop, so onLayout does
                // not snap the child back mid-animation.
                helper.callback.onViewPositionChanged(helper.capturedView, x, y, dx, dy);
            }
            // Ends the animation as soon as the target is reached, even if the scroller's duration
            // has not run out.
            if (keepGoing && x == helper.scroller.getFinalX() && y == helper.scroller.getFinalY()) {
                helper.scroller.abortAnimation();
                keepGoing = false;
            }
            if (!keepGoing) {
                // The helper's idle transition is posted to its parent view instead of running
                // inside this draw pass.
                helper.parentView.post(helper.setIdleRunnable);
            }
        }
        if (helper.dragState == 2) {
            // Schedules the next computeScroll call each frame until the helper leaves state 2.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public static float getFlingThreshold(ClosableSlidingLayout slidingUpPanelLayout) {
        return slidingUpPanelLayout.flingThreshold;
    }

    /**
     * Both static helpers delegate to the instance methods, whose targets depend only on the
     * bounds recorded on ACTION_DOWN or a direction switch.
     */
    public static void slideOutHorizontal(ClosableSlidingLayout layout, View capturedView, float velocity) {
        layout.slideOutHorizontal(capturedView);
    }

    public static void slideOutVertical(ClosableSlidingLayout layout, View capturedView, float velocity) {
        layout.slideOutVertical(capturedView);
    }

    /**
     * 判断子视图是否还能滑动
     */
    public final boolean isChildScrollingUp(MotionEvent event) {
        if (scrollChild == null)
            return false;
        //判断是否在可移动区域
        boolean isTouchChild = isTouchInView(scrollChild, event);
        // canScrollVertically with -1 is true while the child's content is not yet at its top, so
        // vertical dragging waits until the child has scrolled fully up.
        boolean canScrollUpTarget = ViewCompat.canScrollVertically(scrollChild, -1);
        return isTouchChild && canScrollUpTarget;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        if (!isEnabled()) {
            return false;
        }
        // Cleared first so that ACTION_UP or ACTION_CANCEL can reach the switch below and end the
        // gesture.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isSlidingHorizontally = false;
        }

        // With a fixed direction, these exclusion rules run on every action, including
        // ACTION_DOWN.
        if (!needChangeDirection) {
            //水平滑动、拖动判断
            if (direction == Direction.Horizontal) {
                // Once an event here is left to the children, the latch keeps later events of the
                // gesture with them even after the finger leaves the regions.
                if (isTouchInDragViews(ev) || isTouchInRects(ev) || isSlidingHorizontally) {
                    isBeingDragged = false;
                    isSlidingHorizontally = action != MotionEvent.ACTION_UP
                            && action != MotionEvent.ACTION_CANCEL;
                    return false;
                }
            } else if (direction == Direction.Vertical) {
                //子视图可以滑动，不拦截交由子视图处理
                if (isChildScrollingUp(ev) || !canSliding) {
                    isBeingDragged = false;
                    return false;
                }
            }
        }

        // In auto-direction mode, the exclusions apply only on moves where vertical movement
        // dominates, and they read the direction left by the previous move, because the switch
        // below updates it afterwards.
        if (action == MotionEvent.ACTION_MOVE && needChangeDirection) {
            // For example, down at (100,100) and now at (130,110) gives dX 30.5 and dY 10.5, so
            // the gesture counts as horizontal.
            float dX = ev.getX() + 0.5f - downX;
            float dY = ev.getY() + 0.5f - downY;
            isHorizontalGesture = Math.abs(dX) > Math.abs(dY);

            if (!isHorizontalGesture) {
                //水平滑动、拖动判断
                if (direction == Direction.Horizontal) {
                    if (isTouchInDragViews(ev) || isTouchInRects(ev) || isSlidingHorizontally) {
                        isBeingDragged = false;
                        isSlidingHorizontally = true;
                        return false;
                    }
                } else if (direction == Direction.Vertical) {
                    //子视图可以滑动，不拦截交由子视图处理
                    if (isChildScrollingUp(ev) || !canSliding) {
                        isBeingDragged = false;
                        return false;
                    }
                }
            }
        }

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                isBeingDragged = false;
                verticalDragStarted = false;
                if (direction == Direction.Horizontal) {
                    // A negative delta means the finger moved left or up; for example, with a
                    // helper slop of 20, a verticalDelta of -35 runs the collapse hook.
                    if (collapsible && -horizontalDelta > dragHelper.touchSlop) {
                        View capturedView = dragHelper.capturedView;

                        onHorizontalCollapse();
                    }
                } else if (direction == Direction.Vertical) {
                    if (collapsible && -verticalDelta > dragHelper.touchSlop) {
                        View capturedView = dragHelper.capturedView;

                        onVerticalCollapse();
                    }
                }
                // Releasing the helper here means the next gesture starts with nothing captured.
                dragHelper.cancel();
                return false;
            }
            case MotionEvent.ACTION_DOWN: {
                LogUtils.d("onInterceptTouchEvent", "MotionEvent.ACTION_DOWN");
                downX = ev.getX();
                downY = ev.getY();

                //拖动未结束时不拦截
                if (dragState != 0) {
                    return false;
                }

                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                isBeingDragged = false;
                verticalDragStarted = false;
                //重置移动值，计算移动状态移动距离
                float x;
                // A missing pointer index is marked with -1, and the gesture is then not
                // intercepted.
                int findPointIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                if (findPointIndex < 0) {
                    x = -1;
                } else {
                    x = MotionEventCompat.getX(ev, findPointIndex);
                }
                if (x == -1) {
                    return false;
                }
                initialX = x;
                horizontalDelta = 0;

                float y;
                int findPointIndex2 = MotionEventCompat.findPointerIndex(ev, activePointerId);
                if (findPointIndex2 < 0) {
                    y = -1;
                } else {
                    y = MotionEventCompat.getY(ev, findPointIndex2);
                }
                if (y == -1) {
                    return false;
                }
                initialY = y;
                verticalDelta = 0;

                //记录可拖动区域
                if (direction == Direction.Horizontal) {
                    dragWidth = getChildAt(0).getWidth();
                    dragLeftBound = getChildAt(0).getLeft();
                } else if (direction == Direction.Vertical) {
                    dragHeight = getChildAt(0).getHeight();
                    dragTop = getChildAt(0).getTop();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                //计算移动状态移动距离
                LogUtils.d("onInterceptTouchEvent", "MotionEvent.ACTION_MOVE");

                float dX = ev.getX() + 0.5f - downX;
                float dY = ev.getY() + 0.5f - downY;
                isHorizontalGesture = Math.abs(dX) > Math.abs(dY);
                // The axis is chosen again on every move, and the bounds for the newly chosen axis
                // are refreshed.
                if (needChangeDirection) {
                    if (isHorizontalGesture) {
                        direction = Direction.Horizontal;
                        dragWidth = getChildAt(0).getWidth();
                        dragLeftBound = getChildAt(0).getLeft();
                    } else {
                        direction = Direction.Vertical;
                        dragHeight = getChildAt(0).getHeight();
                        dragTop = getChildAt(0).getTop();
                    }
                }

                // This holds the pointer id, which findPointerIndex converts to an index; -1 means
                // ACTION_UP or ACTION_CANCEL already reset it.
                final int activePointerIndex = activePointerId;
                if (activePointerIndex == -1)
                    return false;

                float x = -1;
                int findPointIndex = MotionEventCompat.findPointerIndex(ev, activePointerIndex);
                if (findPointIndex < 0) {
                    x = -1;
                } else {
                    x = MotionEventCompat.getX(ev, findPointIndex);
                }

                if (x == -1) {
                    return false;
                }
                horizontalDelta = x - initialX;

                float y = -1;
                int findPointIndex2 = MotionEventCompat.findPointerIndex(ev, activePointerId);
                if (findPointIndex2 < 0) {
                    y = -1;
                } else {
                    y = MotionEventCompat.getY(ev, findPointIndex2);
                }

                if (y == -1) {
                    return false;
                }
                boolean onBottom = false;
                // A finger below this layout's bottom edge never starts a vertical capture.
                if (y > getHeight()) {
                    onBottom = true;
                }
                verticalDelta = y - initialY;

                if (direction == Direction.Horizontal) {
                    // Only rightward movement beyond the slop starts a drag; leftward movement
                    // only feeds the collapse check at ACTION_UP.
                    if (dragEnabled && horizontalDelta > dragHelper.touchSlop) {
                        if (Math.abs(horizontalDelta) > Math.abs(verticalDelta)) {
                            // 水平移动
                            if (!isBeingDragged) {
                                isBeingDragged = true;
                                dragHelper.captureChildView(getChildAt(0), 0);
                            }
                        }
                    }
                } else if (direction == Direction.Vertical) {
                    // Only downward movement beyond the slop captures, once per gesture; for
                    // example, initialY 100 and y 130 with slop 20 gives a delta of 30, which
                    // captures.
                    if (dragEnabled && verticalDelta > dragHelper.touchSlop && !isBeingDragged && !onBottom) {
                        isBeingDragged = true;
                        dragHelper.captureChildView(getChildAt(0), 0);
                    }
                }
                break;
            }
        }
        try {
            // The helper sees every intercepted event so its own tracking follows the gesture;
            // whether to intercept is decided by isBeingDragged alone.
            dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
        }
        LogUtils.d("onInterceptTouchEvent", "mIsBeingDragged: " + isBeingDragged);
        return isBeingDragged;
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);

        // After FrameLayout's pass, child 0 is placed again at the last dragged position with its
        // measured size; if there is no child, nothing changes.
        View callView = getChildAt(0);
        if (callView != null) {
            final int left = layoutLeft;
            final int top = layoutTop;
            final int right = left + callView.getMeasuredWidth();
            final int bottom = layoutTop + callView.getMeasuredHeight();
            callView.layout(left, top, right, bottom);
        }
    }

    public final void slideOutVertical(View capturedView) {
        // Moves the child's top to its former bottom edge, for example dragTop 0 and dragHeight
        // 1200 slide it to 1200; the invalidate starts the computeScroll loop.
        dragHelper.smoothSlideViewTo(capturedView, 0, dragTop + dragHeight);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public final void slideOutHorizontal(View capturedView) {
        dragHelper.smoothSlideViewTo(capturedView, dragLeftBound + dragWidth, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public final void notifySlideProgress(int mVerticalDragRange, int dragTo) {
        LogUtils.d("ClosableSlidingLayout", "distance/totalDistance=" + mVerticalDragRange + "/" + dragTo);
        // A zero range is skipped to avoid dividing by zero; otherwise the ratio is clamped to
        // 0..1, for example 300/1200 gives 0.25 and 1500/1200 gives 1.
        if (dragTo != 0) {
            float distance = (float) mVerticalDragRange / dragTo;
            float totalDistance = 1;
            float fraction = distance;
            if (distance > totalDistance) {
                fraction = totalDistance;
            } else if (distance > 0) {
            } else if (distance < 0) {
                fraction = 0;
            } else {
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.onTouchEvent(ev);
        }
        // The tracker is obtained lazily for each gesture and fed every event, including the first
        // ACTION_DOWN.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    LogUtils.d("onTouchEvent", "onTouchEvent  MotionEvent.ACTION_DOWN");
                    // passEvent gates horizontal movement in clampViewPositionHorizontal, so each
                    // gesture starts pinned.
                    passEvent = false;
                    downX = initialX = ev.getX();
                    downY = initialY = ev.getY();
                    rawDownX = ev.getRawX();
                    rawDownY = ev.getRawY();
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    LogUtils.d("onTouchEvent", "onTouchEvent  MotionEvent.ACTION_MOVE");
                    // activePointerId comes from onInterceptTouchEvent's ACTION_DOWN.
                    final int pointerIndex = ev.findPointerIndex(activePointerId);

                    if (pointerIndex == -1)
                        break;

                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);
                    final float absDeltaX = Math.abs(x - downX);
                    final float absDeltaY = Math.abs(y - downY);

                    // Horizontal-dominant movement past the helper's slop unlocks horizontal
                    // clamping and marks the drag; vertical-dominant movement only sets
                    // verticalDragStarted.
                    if ((absDeltaX > dragHelper.touchSlop && absDeltaX > absDeltaY)) {
                        passEvent = true;
                        isBeingDragged = true;
                    }
                    if (absDeltaY > dragHelper.touchSlop && absDeltaY > absDeltaX) {
                        verticalDragStarted = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtils.d("onTouchEvent", "onTouchEvent  MotionEvent.ACTION_UP");
                    if (verticalDragStarted) {
                        //纵向判断
                        VelocityTracker velocityTracker = this.velocityTracker;
                        // Units of 1000 give velocity in pixels per second, capped at
                        // maxFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int yVelocity = (int) velocityTracker.getYVelocity(activePointerId);
                        int activePointerIndex = ev.findPointerIndex(activePointerId);
                        float upY = ev.getY(activePointerIndex);
                        int deltaY = (int) (upY - initialY);
                        if (!passEvent && deltaY < 0 && Math.abs(deltaY) > touchSlop) {
                            Math.abs(yVelocity);
                            int threshold = flingThresholdPx;
                        }
                    }
                    float rawX = ev.getRawX();
                    float rawY = ev.getRawY();
                    float halfX = rawDownX - rawX;
                    float halfY = rawDownY - rawY;
                    Math.abs(halfX);
                    Math.abs(halfY);
                    break;
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        // The detector sees the event before the helper, which then moves the captured view while
        // dragging is enabled.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        try {
            if (dragEnabled) {
                dragHelper.processTouchEvent(ev);
            }
        } catch (Exception e) {
        }
        int endAction = ev.getActionMasked();
        // The tracker is freed at the end of each gesture, and the next ACTION_DOWN obtains a new
        // one.
        if ((endAction == MotionEvent.ACTION_UP || endAction == MotionEvent.ACTION_CANCEL) && velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // Consuming every event keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees a tracker left over from a gesture that was cut short by detaching.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public final void onVerticalCollapse() {
    }

    public final void onHorizontalCollapse() {
    }

    public interface GestureListener {
    }

    public class ViewDragCallback extends SlidingDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child may be captured; the layout itself captures child 0 explicitly.
            return true;
        }

        @Override
        public void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
            LogUtils.d("ViewDragCallback", "onViewPositionChanged mLeft:" + left + " mTop:" + top + " dx:" + dx + " dy:" + dy);
            // Stored so that onLayout re-places the child at this position.
            layoutLeft = left;
            layoutTop = top;

            int version = Build.VERSION.SDK_INT;

            if (direction == Direction.Horizontal) {
                // The remaining distance is under 1 px once the child has fully slid out, for
                // example dragWidth 1080 with left 1080.
                if (dragWidth - layoutLeft < 1) {
                    SlideListener listener = slideListener;
                }
                // Progress is the left edge over the child's width; the vertical branch uses the
                // top over the height.
                notifySlideProgress(left, dragWidth);
            } else if (direction == Direction.Vertical) {
                if (dragHeight - layoutTop < 1) {
                    SlideListener listener = slideListener;
                }
                notifySlideProgress(top, dragHeight);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            LogUtils.d("ClosableSlidingLayout", "onViewDragStateChanged state: " + state);
            // Kept in dragState so ACTION_DOWN can avoid intercepting while the helper is not
            // idle.
            dragState = state;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            LogUtils.d("ViewDragCallback", "clampViewPositionHorizontal mLeft:" + left + " dx:" + dx + " mPassEvent:" + passEvent);
            // Until passEvent is set, the horizontal position stays at 0; after that, the child
            // can move right but never left of dragLeftBound, and in vertical mode it stays at 0.
            if (!passEvent) {
                return 0;
            }
            return direction == Direction.Horizontal ?
                    Math.max(left, dragLeftBound) : 0;
        }
    }

    public interface SlideListener {
    }


    //速度触发阈值dp
    private static final float FLING_THRESHOLD_DP = 400;
    //最小滑动距离，不包含方向
    private static final int TOUCH_SLOP_DP = 25;

    /**
     * Screen coordinates of the last ACTION_DOWN, recorded in onTouchEvent.
     */
    public float rawDownX = 0;
    public float rawDownY = 0;
}
