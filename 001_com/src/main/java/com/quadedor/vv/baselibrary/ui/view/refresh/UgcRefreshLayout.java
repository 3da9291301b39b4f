/*
 * Pull-to-refresh container that stacks three children at the same origin. When a downward drag
 * begins while the second child (refreshView) cannot scroll further up, it moves that child by
 * setting a damped translationY, capped at a maximum length. dispatchTouchEvent watches every
 * gesture and can send a move straight into onInterceptTouchEvent and onTouchEvent, which share
 * the pointer id, start Y and last Y fields. On release the child springs back to zero, and a pull
 * that reached the cap posts a RefreshTask and turns off further pulls until
 * setCanRefreshByPull(true). A FingerScrollListener receives pull progress and can veto pulls.
 */
package com.quadedor.vv.baselibrary.ui.view.refresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import com.quadedor.vv.VvManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ViewUtils;

import java.util.Objects;

public class UgcRefreshLayout extends ViewGroup {
    private static final String TAG = "UgcRefreshLayout";
    /**
     * Base cap for the pull translation in pixels; getSlideMaxLength adds exportSlideDistance, so
     * with no extra distance a pull stops at 200.
     */
    private static final float HEAD_HEIGHT = 200;
    public float exportSlideDistance = 0;
    /**
     * When true, dispatch and interception fall back to plain ViewGroup handling and no pull can
     * start.
     */
    public boolean enabled;
    public View contentView;
    public View refreshView;

    public View footerView;
    public int touchSlop;
    public boolean dragging;
    public float downX;
    public float touchDownY;

    /**
     * Static, so one value applies to every instance; false bypasses the pull logic in
     * dispatchTouchEvent.
     */
    public static boolean touchEnabled = true;
    /**
     * -1 means no tracked pointer; both pointer-id fields use this sentinel and are checked before
     * their Y is read.
     */
    public int interceptPointerId = -1;
    public int touchPointerId = -1;
    public float lastY;
    public float pullStartY;
    public float interceptStartY;
    /**
     * Current clamped translation during a drag; it is reset to 0 on release after being compared
     * with the max to decide whether the pull counts as a refresh.
     */
    public float slideOffset;
    private ObjectAnimator springBackAnimator;

    public FingerScrollListener fingerScrollListener;
    /**
     * Set when dispatchTouchEvent sent a move through the pull path, so the matching up or cancel
     * is also sent to onTouchEvent to run the spring-back.
     */
    public boolean intercepted;

    public RefreshListener refreshListener;

    /**
     * Gate checked early by onInterceptTouchEvent; onTouchEvent clears it after a full pull and
     * sets it after a shorter one.
     */
    public boolean canRefreshByPull;
    /**
     * Makes onPullStart fire once per drag; cleared on release.
     */
    public boolean refreshNotified = false;

    public UgcRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private float getSlideMaxLength() {
        return HEAD_HEIGHT + exportSlideDistance;
    }

    /**
     * False when the listener vetoes pulling; otherwise true, after requiring
     * VvManager.getInstance() to be non-null, which throws NullPointerException if it is null.
     */
    public final boolean canDispatch() {
        if (fingerScrollListener != null && !fingerScrollListener.allowsPull()) {
            return false;
        }
        Objects.requireNonNull(VvManager.getInstance());
        return true;
    }

    /**
     * Returns -1f when the pointer id is not in this event; callers treat -1f as no position and
     * skip the event.
     */
    public final float getPointerY(MotionEvent ev, int pointerId) {
        int pointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
        if (pointerIndex < 0) {
            return -1f;
        }
        return MotionEventCompat.getY(ev, pointerIndex);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With enabled true or touchEnabled false there is no pull handling at all, and the event
        // goes to the children as usual.
        if (enabled || !touchEnabled) {
            if (touchEnabled) {
                touchEnabled = true;
            }
            return super.dispatchTouchEvent(ev);
        }

        if (!canDispatch()) {
            return super.dispatchTouchEvent(ev);
        }
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Tracks the first pointer of the gesture and records where it went down, for the
                // direction test on later moves.
                int i = MotionEventCompat.getPointerId(ev, 0);
                touchPointerId = i;
                float touchY = getPointerY(ev, i);
                if (touchY != -1f) {
                    Objects.requireNonNull(VvManager.getInstance());
                    touchDownY = touchY;
                    downX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchPointerId == -1) {
                    return super.dispatchTouchEvent(ev);
                }
                touchY = getPointerY(ev, touchPointerId);
                if (touchY == -1f) {
                    return super.dispatchTouchEvent(ev);
                }
                Objects.requireNonNull(ViewUtils.getInstance());
                float moveX = ev.getX();
                // Only a downward move is considered. Example with touchSlop 16: down at (50,100)
                // and move to (60,130) give direction 30 and xDiff 10; 30 > 16 and 60 > 10, so if
                // refreshView is at its top the move goes to onInterceptTouchEvent, and once that
                // reports dragging the event goes to onTouchEvent and is not dispatched to the
                // children.
                if (touchY > touchDownY) {
                    float direction = touchY - touchDownY;
                    float xDiff = moveX - downX;
                    // 拦截滑动，并直接走自身logic
                    if (direction > touchSlop && !ViewCompat.canScrollVertically(refreshView, -1) && direction * 2 > Math.abs(xDiff)) {
                        if ((intercepted = onInterceptTouchEvent(ev))) {
                            Objects.requireNonNull(VvManager.getInstance());
                            onTouchEvent(ev);
                            return false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets tracking for the next gesture; if the pull path owned this gesture, the
                // up or cancel is forwarded so onTouchEvent animates back and decides on a
                // refresh.
                touchPointerId = -1;
                dragging = false;
                interceptPointerId = -1;
                if (intercepted) {
                    intercepted = false;
                    onTouchEvent(ev);
                    return false;
                }
                Objects.requireNonNull(VvManager.getInstance());
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Default and inflated params are margin-aware, which the casts in onLayout rely on.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != refreshView) {
            refreshView.clearAnimation();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Children 0, 1 and 2 become content, refresh and footer; getChildAt returns null past the
        // last child, so with fewer children the missing fields stay null and measure and layout
        // skip them.
        if (getChildCount() == 0) {
            return;
        }

        contentView = getChildAt(0);
        refreshView = getChildAt(1);
        footerView = getChildAt(2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (enabled) {
            return false;
        }

        if (!canRefreshByPull) {
            return false;
        }

        if (!canDispatch()) {
            VideoLog.error(TAG, "onInterceptTouchEvent for can not dispatch");
            return false;
        }

        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                interceptPointerId = MotionEventCompat.getPointerId(ev, 0);
                dragging = false;
                float y = getPointerY(ev, interceptPointerId);
                if (y == -1f) {
                    return false;
                }
                interceptStartY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (interceptPointerId == -1) {
                    return false;
                }
                y = getPointerY(ev, interceptPointerId);
                if (y == -1f) {
                    return false;
                }
                float yDiff = y - interceptStartY;
                float scaledTouchSlop = touchSlop;

                if (y > interceptStartY && yDiff > scaledTouchSlop && !dragging) {
                    if (!ViewCompat.canScrollVertically(refreshView, -1)) {
                        Objects.requireNonNull(VvManager.getInstance());
                        //更新下拉刷新的初始位置
                        lastY = pullStartY = interceptStartY + scaledTouchSlop;
                        dragging = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                interceptPointerId = -1;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int childLeft;
        int childTop;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        // All three children are placed at the same padded origin plus their own margins, so they
        // overlap.
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            childLeft = paddingLeft + lp.leftMargin;
            childTop = paddingTop + lp.topMargin;
            contentView.layout(childLeft, childTop,
                    childLeft + contentView.getMeasuredWidth(), childTop + contentView.getMeasuredHeight());
        }
        if (refreshView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) refreshView.getLayoutParams();
            childLeft = paddingLeft + lp.leftMargin;
            childTop = paddingTop + lp.topMargin;
            refreshView.layout(childLeft, childTop,
                    childLeft + refreshView.getMeasuredWidth(),
                    childTop + refreshView.getMeasuredHeight());
        }
        if (footerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) footerView.getLayoutParams();
            childLeft = paddingLeft + lp.leftMargin;
            childTop = paddingTop + lp.topMargin;
            footerView.layout(childLeft, childTop,
                    childLeft + footerView.getMeasuredWidth(),
                    childTop + footerView.getMeasuredHeight());
        }
        // Bringing content and then refreshView to the front leaves refreshView on top, content
        // below it and the footer lowest.
        if (contentView != null) {
            contentView.bringToFront();
        }
        if (refreshView != null) {
            refreshView.bringToFront();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each child is measured against the full parent specs with no space taken by siblings,
        // since they overlap.
        if (contentView != null) {
            measureChildWithMargins(contentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (refreshView != null) {
            measureChildWithMargins(refreshView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (footerView != null) {
            measureChildWithMargins(footerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDispatch()) {
            VideoLog.error(TAG, "onTouchEvent for can not dispatch");
            return false;
        }
        // getAction is compared directly; move, up and cancel carry no pointer-index bits, so they
        // still match these cases.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Follows the most recently added pointer; when it differs from the tracked one,
                // positions are re-based on it so that switching fingers does not make the view
                // jump.
                int lastIndex = event.getPointerCount() - 1;
                int pointerId = MotionEventCompat.getPointerId(event, lastIndex);

                if (interceptPointerId != pointerId) {
                    interceptPointerId = pointerId;
                    float y = getPointerY(event, interceptPointerId);

                    interceptStartY = y;
                    lastY = y + touchSlop;
                    pullStartY = lastY;
                }

                float y = getPointerY(event, interceptPointerId);
                float yDiff = y - lastY;

                // Damped step: 70% of the finger delta, scaled down as the translation nears the
                // child's height. Example: height 1000, translation 100 and yDiff 20 give 100 +
                // 20*0.7*(1 - 120/1000) = 112.32.
                float slideLength = refreshView.getTranslationY() + yDiff * 0.7f * (1
                        - (Math.abs(refreshView.getTranslationY()) + yDiff)
                        / refreshView.getMeasuredHeight());


                // lastY advances even when the step is rejected below, so each delta is measured
                // from the previous event.
                lastY = getPointerY(event, interceptPointerId);
                // A result below zero would drag the view above its resting place, so the event is
                // consumed without moving it.
                if (slideLength < 0) {
                    return true;
                }

                // A new drag movement stops any running spring-back so that the finger controls
                // the translation.
                refreshView.clearAnimation();
                if (springBackAnimator != null) {
                    springBackAnimator.cancel();
                }
                // Clamped to getSlideMaxLength(); only this clamp can make slideOffset equal the
                // max, which release uses as the refresh condition.
                slideOffset = Math.min(slideLength, getSlideMaxLength());

                refreshView.setTranslationY(slideOffset);
                if (fingerScrollListener != null) {
                    fingerScrollListener.onPull(slideOffset, getSlideMaxLength(), false);
                    //防止重复调用
                    if (!refreshNotified) {
                        fingerScrollListener.onPullStart();
                        refreshNotified = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                refreshView.clearAnimation();
                //恢复动画的回弹时间，最长400ms
                int duration = (int) (refreshView.getTranslationY() / (getSlideMaxLength()) * 400);

                ObjectAnimator anim = ObjectAnimator.ofFloat(refreshView, View.TRANSLATION_Y, 0);
                springBackAnimator = anim;
                anim.setDuration(duration).start();
                // A pull held at the cap posts the refresh call to run when the spring-back ends
                // and blocks new pulls until setCanRefreshByPull(true); any shorter pull keeps
                // pulling allowed.
                if (slideOffset == getSlideMaxLength()) {
                    if (refreshListener != null) {
                        postDelayed(new RefreshTask(this), duration);
                    }
                    canRefreshByPull = false;
                } else {
                    canRefreshByPull = true;
                }
                if (fingerScrollListener != null) {
                    // Final report: the progress value is 1.0, and the third argument is true only
                    // when the pull reached the cap.
                    fingerScrollListener.onPull(1.0f, getSlideMaxLength(), slideOffset == getSlideMaxLength());
                }
                refreshNotified = false;
                slideOffset = 0;
                break;
            default:
                break;
        }
        return true;
    }

    public void setCanRefreshByPull(boolean refresh) {
        canRefreshByPull = refresh;
    }

    public void setEnable(boolean enable) {
        enabled = enable;
    }

    /**
     * Extra pixels added to the 200 base cap, raising both the clamp and the refresh threshold.
     */
    public void setExportSlideDistance(float distance) {
        this.exportSlideDistance = distance;
    }

    public void setFingerScrollListener(FingerScrollListener fingerScrollListener) {
        this.fingerScrollListener = fingerScrollListener;
    }

    /**
     * Observer of pull progress; onPull receives the current offset and the cap on each move, and
     * allowsPull returning false disables interception and touch handling through canDispatch.
     */
    public interface FingerScrollListener {
        void onPull(float scaleTop, float maxTop, boolean isPullStart);

        default void onPullStart() {
        }

        default boolean allowsPull() {
            return true;
        }
    }

    public void setUcgLayoutRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Margin-aware params returned by the generate methods, so onMeasure and onLayout can read
     * child margins.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
