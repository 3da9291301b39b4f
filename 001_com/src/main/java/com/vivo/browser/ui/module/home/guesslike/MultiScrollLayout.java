/*
 * Lets the user drag a target child view, or the layout itself, vertically, and on release
 * animates it either back to rest or fully out. Every position change is a Scroller animation:
 * touch handling starts each scroll from the Scroller's current Y, and computeScroll applies every
 * frame to the target with scrollTo. The Scroller therefore holds the position, which runs from 0
 * down to minus the target's height. onInterceptTouchEvent and onTouchEvent share scrollState to
 * decide whether this layout or its children own a drag, and none of it runs until the public
 * enabled flag is true.
 */
package com.vivo.browser.ui.module.home.guesslike;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.uikit.R;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;

import java.lang.ref.WeakReference;

/**
 * 可上下拖动的布局：拖动时通过 Scroller 整体滚动指定的子 View（未指定时为自身），
 * 松手后根据滚动位置回到初始位置或整体滚出。
 */
public class MultiScrollLayout extends RelativeLayout {

    private static final String TAG = "CustomScrollLayout";
    /**
     * Extra margin added to mInitY when onTouchEvent decides headerVisible during a drag.
     */
    public static final int HEADER_MIN_HEIGHT = DensityUtils.dp2px(AppContextProxy.getContext(), 55.0f);

    /**
     * Release threshold in pixels. The constructor replaces this default with 113dp, and setInitY
     * can override it. Without a gestureDetector, a pull shorter than this springs back on
     * release.
     */
    public int mInitY = 500;

    public Scroller mScroller;

    /**
     * Resource id from the specificViewId attribute, 0 when absent; onFinishInflate resolves it
     * and falls back to this layout when no view matches.
     */
    public int mSpecificViewId = 0;

    public View mScrollTarget = null;
    /**
     * scrollState values: DOWN after a release springs back to rest, UP after a release scrolls
     * out, MIDDLE while this layout owns a drag, and DEFAULT before any release. While DOWN an
     * upward drag, and while UP a downward drag, is left to the children.
     */
    private static final int SCROLLING_UP = 3;
    private static final int SCROLLING_DOWN = 1;
    private static final int SCROLLING_MIDDLE = 2;
    private static final int DEFAULT_STATE = 4;

    /**
     * Written only by computeScroll: atTop when the animated Y reaches 0, and settledY as the Y
     * where the last animation ended.
     */
    public boolean atTop;
    public int settledY;

    public int scrollState = DEFAULT_STATE;

    /**
     * Until it is true, touch events get RelativeLayout's default handling and computeScroll
     * applies nothing.
     */
    public boolean enabled = false; // 是否开启
    public int activePointerId;
    public int touchSlop = 10;
    /**
     * downY anchors deltaY, the total movement tested against touchSlop; lastTouchY anchors the
     * per-move distance that is actually scrolled.
     */
    public float downY;
    public float lastTouchY;

    public SelfScrollChangeListener selfScrollChangeListener;

    /**
     * When set, it receives every touch event while enabled, and release uses headerVisible
     * instead of the mInitY test.
     */
    public GestureDetector gestureDetector;

    public MultiScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiScrollLayout);

        mSpecificViewId = typedArray.getResourceId(R.styleable.MultiScrollLayout_specificViewId, 0);

        typedArray.recycle();

        mScroller = new Scroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        mInitY = DensityUtils.dp2px(getContext(), 113.0f);
    }

    public boolean headerVisible = true;

    public void setChildListener(ChildListener l) {

    }

    public void setSelfScrollChangeListener(SelfScrollChangeListener l) {

    }

    public interface ChildListener {

    }

    public interface SelfScrollChangeListener {

    }

    public void setInitY(int height) {
        mInitY = height;
    }

    /**
     * Logs the animation just started, with its start Y, final Y and a caller label.
     */
    public final void logScrollState(String content) {
        if (mScroller == null) {
            return;
        }

        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append("startScroll ").append(content).append(" startY: ").append(mScroller.getStartY())
                .append(" finalY: ").append(mScroller.getFinalY()).append(" mInitY: ").append(mInitY);
        LogUtils.info(TAG, lBuilder.toString());
    }

    @Override
    public void computeScroll() {

        super.computeScroll();

        if (!enabled) {
            return;
        }

        // 先判断mScroller滚动是否完成
        if (mScroller.computeScrollOffset()) {
            int newY = mScroller.getCurrY();
            // atTop changes only at a crossing, not on every frame.
            if (newY == 0 && !atTop) {
                atTop = true;
            } else if (newY < 0 && atTop) {
                atTop = false;
            }
            // Copies the Scroller's current Y to the target; invalidate makes computeScroll run
            // again until the animation finishes.
            mScrollTarget.scrollTo(0, mScroller.getCurrY());
            invalidate();
        } else if (mScroller.isFinished()) {
            if (settledY != mScroller.getCurrY()) {
                settledY = mScroller.getCurrY();

            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Runs after inflation, so children exist; if no view carries mSpecificViewId, the layout
        // scrolls itself.
        mScrollTarget = findViewById(this.mSpecificViewId);
        if (mScrollTarget == null) {
            mScrollTarget = this;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 未开启时不进行拦截操作
        if (!enabled) {
            return super.onInterceptTouchEvent(ev);
        }
        LogUtils.info(TAG, "intercept ev:" + ev + activePointerId);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // ACTION_DOWN is never intercepted, so children still see the start of the
                // gesture; here it only records the start point.
                activePointerId = ev.getPointerId(0);

                downY = ev.getY(activePointerId);
                lastTouchY = downY;
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    return false;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    return false;
                }

                final int pointerIndex2 = ev.findPointerIndex(activePointerId);
                if (pointerIndex2 < 0) {
                    return false;
                }

                float moveY = ev.getY(pointerIndex2);
                float deltaY = moveY - downY;
                LogUtils.info(TAG, "intercept delta:" + deltaY + " state:" + scrollState);
                // deltaY is measured from the down point, not the last move. Past touchSlop, a
                // drag in the direction the current state blocks goes to RelativeLayout, and any
                // other drag claims the gesture by entering MIDDLE.
                if (Math.abs(deltaY) > touchSlop) {
                    if (scrollState == SCROLLING_UP && deltaY > 0) {
                        return super.onInterceptTouchEvent(ev);
                    }

                    if (scrollState == SCROLLING_DOWN && deltaY < 0) {
                        return super.onInterceptTouchEvent(ev);
                    }

                    scrollState = SCROLLING_MIDDLE;

                    return true;
                }
                break;

            default:
                break;
        }
        // Once MIDDLE, later events stay intercepted even when they are under the slop.
        if (scrollState == SCROLLING_MIDDLE) {
            return true;
        }

        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }

        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        LogUtils.info(TAG, "touch :" + event + " point id:" + activePointerId);

        final float moveY = event.getY(activePointerId);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = moveY;
                lastTouchY = downY;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Swallows one release: no settle animation starts and the flag is cleared.
                if (ignoreNextUp) {
                    ignoreNextUp = false;
                    break;
                }

                boolean shouldShow = false;
                if (gestureDetector != null) {
                    shouldShow = headerVisible;
                } else {
                    // With mInitY at 113dp, a 100dp pull returns to 0 and a 150dp pull scrolls
                    // out.
                    shouldShow = -mScroller.getCurrY() < mInitY;
                }
                if (shouldShow) {
                    scrollState = SCROLLING_DOWN;
                    mScroller.abortAnimation();
                    // A dy of -currY lands exactly on 0.
                    mScroller.startScroll(0, mScroller.getCurrY(), 0, -mScroller.getCurrY());
                    logScrollState("004");
                    invalidate();
                } else {// 当前内部滑动恢复

                    scrollState = SCROLLING_UP;
                    mScroller.abortAnimation();
                    // The final Y is currY - (currY + height) = -height, so the target ends fully
                    // scrolled out.
                    mScroller.startScroll(0,
                            mScroller.getCurrY(),
                            0,
                            -(mScroller.getCurrY() + mScrollTarget.getHeight()));
                    logScrollState("005");
                    invalidate();

                    // 延迟做一次设置
                    postDelayed(new ScrollSettleRunnable(this), 250);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = moveY - downY;
                float distance = moveY - lastTouchY;
                // The first move past touchSlop only decides ownership and scrolls nothing;
                // dragging starts on the moves that follow.
                if (scrollState != SCROLLING_MIDDLE && Math.abs(deltaY) > touchSlop) {
                    if (scrollState == SCROLLING_UP && deltaY > 0 ||
                            scrollState == SCROLLING_DOWN && deltaY < 0) {
                        boolean ret = super.onTouchEvent(event);
                        LogUtils.info(TAG, "touch no handle,ret:" + ret);
                        return ret;
                    }

                    LogUtils.info(TAG, "touch start scrolling");

                    scrollState = SCROLLING_MIDDLE;
                    return true;
                }
                // Each move over 1px restarts a short Scroller animation from the current Y
                // instead of jumping. lastTouchY advances only here, so smaller moves add up.
                if (Math.abs(distance) > 1 && scrollState == SCROLLING_MIDDLE) {
                    mScroller.abortAnimation();
                    LogUtils.info(TAG, ",distance:" + distance + " scroll y:" + mScroller.getCurrY());
                    // finalDistance is the pull after this move, clamped to [0, height]. With
                    // height 1000: from -980, a +50 move gives 1030, so distance becomes 20 and Y
                    // ends at -1000. From -10, a -30 move gives -20, so distance becomes -10 and Y
                    // ends at 0.
                    int finalDistance = -mScroller.getCurrY() + (int) distance;
                    if (finalDistance < 0) {
                        distance = mScroller.getCurrY();
                    } else if (finalDistance > mScrollTarget.getHeight()) {
                        distance = mScrollTarget.getHeight() + mScroller.getCurrY();
                    }
                    mScroller.startScroll(0, mScroller.getCurrY(), 0, -(int) distance);
                    logScrollState("003");
                    // headerVisible stays true while the pull is at most mInitY +
                    // HEADER_MIN_HEIGHT, for example 113dp + 55dp = 168dp.
                    headerVisible = Math.abs(mScroller.getFinalY()) <= mInitY + HEADER_MIN_HEIGHT;
                    invalidate();
                    lastTouchY = moveY;
                }

                break;
            default:
                break;
        }

        // Every enabled event is reported as consumed, except moves in a blocked direction, which
        // return RelativeLayout's result.
        return true;
    }

    /**
     * Holds the layout weakly so the delayed post does not keep it reachable; if the layout has
     * been collected, run does nothing.
     */
    private static class ScrollSettleRunnable implements Runnable {
        private WeakReference<MultiScrollLayout> mLayout;

        public ScrollSettleRunnable(MultiScrollLayout layout) {
            mLayout = new WeakReference<MultiScrollLayout>(layout);
        }

        @Override
        public void run() {
            if (mLayout.get() != null)
                mLayout.get().scrollState = SCROLLING_DOWN;
        }
    }

    public boolean ignoreNextUp = false;
}
