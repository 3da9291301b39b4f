/*
 * Bottom-sheet style card that hosts one child. Layout parks the child just below this view's
 * bottom edge, and scrollY running from 0 to contentHeight slides it up until it is fully shown.
 * Finger drags in onTouchEvent and nested scrolls from a scrolling child both go through the
 * overridden scrollTo. scrollTo clamps the position, blends the background toward the dim color,
 * and reports open, close and progress to the listeners. When the finger lifts or a nested scroll
 * stops, settle() starts an OverScroller animation to fully open or fully closed, and
 * computeScroll replays that animation frame by frame through scrollTo.
 */
package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;
import androidx.transition.UiUtils;

import com.quadedor.vv.base.StyleableResIds;
import com.quadedor.vv.baselibrary.utils.ViewUtils;

public class SmartDragLayout extends CardView implements NestedScrollingParent {
    /**
     * Minimum downward travel, 3 dp rounded to pixels, before onInterceptTouchEvent treats a move
     * as a drag.
     */
    public final int dragThresholdPx = UiUtils.dpToPxRounded(3.0f);
    /**
     * The constructor sets this true. When false, the child is pinned to the bottom, settle does
     * nothing, finger moves do not scroll, and nested scrolls are declined.
     */
    public boolean enableScroll;
    /**
     * Read from the interpolator_mode attribute: 1 gives the scroller a DecelerateInterpolator,
     * and any other value keeps the default one.
     */
    public int interpolatorMode;
    public View contentView;
    public OverScroller scroller;
    /**
     * When true, a short tap outside the content, or a move outside it, calls performClick so the
     * click listener set on this layout receives it.
     */
    public boolean dismissOnTouchOutside = true;
    /**
     * These are only stored and returned by their setters and getters; settle animates over a
     * fixed 400 ms instead.
     */
    public int closeAnimDuration = 350, showAnimDuration = 300;
    public DimBackgroundStyle backgroundStyle = new DimBackgroundStyle();
    /**
     * onTouchEvent records touchDownX and lastTouchY, and lastTouchY advances on each in-content
     * scroll step. The intercept pair holds the ACTION_DOWN point seen by onInterceptTouchEvent.
     */
    public float touchDownX, lastTouchY, interceptDownX,interceptDownY ;
    public long touchDownTime;
    /**
     * Direction of the last scrollTo: true when scrollY grew, meaning the content moved up toward
     * open. settle uses it to pick a threshold.
     */
    public boolean scrollingDown;
    /**
     * Last y that scrollTo applied, or skipped as a jump; it is the baseline for the 300-pixel
     * jump filter.
     */
    public int lastScrollY;
    public CloseListener closeListener;
    public ScrollListener scrollListener;
    public boolean changeBackgroundOnScroll = true;
    /**
     * Set on every dispatched touch and cleared on detach. scrollTo reports onClose only once this
     * is set, so reaching 0 before any touch since attach stays silent.
     */
    public boolean touchDispatched = false;
    /**
     * One-shot flag: when set, the next scrollTo with a scroll listener reports onDragStart and
     * clears it.
     */
    public boolean pendingDragStart = false;
    /**
     * Set through setScrollTop. During a downward drag, it lets onInterceptTouchEvent take the
     * gesture and makes scrollTo drop negative targets and large jumps.
     */
    public boolean scrollToTop = false;
    /**
     * When true, onNestedScroll ignores the child's unconsumed scroll, so a child at its edge no
     * longer moves this layout; pre-scroll is unaffected.
     */
    public boolean recyclerCannotMove;
    /**
     * Starts at Close, so the first time scrollTo reaches 0 no onClose fires. It is updated only
     * while a close listener is set.
     */
    public Status.LayoutStatus status = Status.LayoutStatus.Close;
    /**
     * The child's measured height, refreshed on each layout; it is the upper bound of scrollY and
     * the divisor of the open percent.
     */
    public int contentHeight;
    /**
     * Fed by scrollTo with the position, progress and the one-shot drag start; onScrollBegin also
     * fires on finger moves and on each nested scroll start.
     */
    public interface ScrollListener {
        void onScrolled(int dx, int dy);

        void onScrollBegin();

        void onDragStart();

        void onProgress(float progressPercent, boolean isDismissing);
    }

    public SmartDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The scroller and card styling are set up only for a non-null context, yet computeScroll and
     * onTouchEvent both use the scroller.
     */
    public SmartDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableScroll = true;
        if (context !=null) {
            TypedArray attr = null;

            try {
                attr = context.obtainStyledAttributes(attrs, StyleableResIds.SmartDragLayout);
                if (attr != null) {
                    interpolatorMode = attr.getInteger(StyleableResIds.SmartDragLayout_interpolator_mode, 0);
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if reading the attribute
                // throws.
                if (attr != null) {
                    attr.recycle();
                }
            }
            if (interpolatorMode != 1) {
                scroller = new OverScroller(context);
            } else {
                scroller = new OverScroller(context, new DecelerateInterpolator());
            }
            // 10 dp elevation on a transparent background; scrollTo later repaints the background
            // with the dim blend.
            setCardElevation(UiUtils.dpToPxRounded(10.0f));
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets gesture state so a re-attached layout behaves as untouched, which keeps onClose
        // silent until the next touch.
        scrollingDown = false;
        touchDispatched = false;
    }

    /**
     * 设置是否拦截向下的竖向拖动并限制滚动跳变，默认false
     */
    public void setScrollTop(boolean b) {
        scrollToTop = b;
    }

    /**
     * 设置显示动画时长
     */
    public void setShowAnimDuration(int i) {
        showAnimDuration = i;
    }

    /**
     * 设置消失动画时长
     */
    public void setDismissAnimDuration(int i) {
        closeAnimDuration = i;
    }

    public int getShowAnimDuration() {
        return showAnimDuration;
    }

    public int getCloseAnimDuration() {
        return closeAnimDuration;
    }

    /**
     * Snaps to 0 or contentHeight with a threshold that depends on direction: moving toward open,
     * it opens once past one third; moving toward closed, it stays open only above six sevenths.
     * Example with contentHeight 700: opening at scrollY 250 passes 233 and animates to 700, while
     * closing at 550 is under 600 and animates to 0.
     */
    public final void settle() {
        if (enableScroll) {
            int lastY;
            if (scrollingDown) {
                lastY = (contentHeight - 0) / 3;
                if (getScrollY() > lastY) {
                    lastY = contentHeight;
                } else {
                    lastY = 0;
                }
            } else {
                lastY = (contentHeight - 0) * 6 / 7;
                if (getScrollY() > lastY) {
                    lastY = contentHeight;
                } else {
                    lastY = 0;
                }
            }
            // Animates the remaining distance in 400 ms; computeScroll feeds each frame through
            // scrollTo, so callbacks and the background keep updating during the snap.
            scroller.startScroll(getScrollX(), getScrollY(), 0, lastY - getScrollY(),400);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns false once the animation has finished, which ends the chain
        // of redraw requests.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The most recently added child becomes the content, and onLayout needs it to exist by the
        // first layout.
        contentView = child;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        contentHeight = contentView.getMeasuredHeight();
        // Centers the child horizontally; for example, width 1080 and child width 1000 give a left
        // edge of 40.
        int dl = getMeasuredWidth() / 2 - contentView.getMeasuredWidth() / 2;
        if (enableScroll) {
            // Placed wholly below the bottom edge, so at scrollY 0 it is hidden and at scrollY
            // contentHeight its bottom meets the edge.
            contentView.layout(dl, getMeasuredHeight(), dl + contentView.getMeasuredWidth(),
                    getMeasuredHeight() + contentView.getMeasuredHeight());
        } else {
            contentView.layout(dl, getMeasuredHeight() - contentView.getMeasuredHeight(), dl + contentView.getMeasuredWidth(),
                    getMeasuredHeight());
        }
    }

    public boolean touchDrag = false;
    private boolean outsideClickFired = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchDispatched = true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptDownX = ev.getX();
                interceptDownY = ev.getY();
                touchDrag = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();

                float xDiff = Math.abs(x - interceptDownX);
                float yDiff = Math.abs(y - interceptDownY);

                // Only vertical travel counts toward the drag threshold.
                boolean isKeepDrag = yDiff > dragThresholdPx;
                // 判断是否竖向滑动：滑动角度大于45度
                int oblique = Math.round((float) (Math.asin(yDiff / Math.sqrt(yDiff * yDiff + xDiff * xDiff)) / Math.PI * 180));
                // Example: xDiff 3 and yDiff 4 give asin(0.8), about 53 degrees, which counts as
                // vertical. With no movement, 0/0 is NaN, which rounds to 0, so it is not
                // vertical.
                boolean isVerticalDrag = oblique > 45;
                int direction;
                if (y < interceptDownY) {
                    direction = -1;
                } else if (y == interceptDownY) {
                    direction = 0;
                } else {
                    direction = 1;
                }

                // Recomputed on every move: true only for a downward finger move that is mostly
                // vertical and past the threshold.
                if (direction == 1 && isVerticalDrag && isKeepDrag) {
                    touchDrag = true;
                } else {
                    touchDrag = false;
                }

                if (touchDrag) {
                    // Returning true takes the rest of the gesture from the children so
                    // onTouchEvent drags the layout; otherwise the superclass decides.
                    if (scrollToTop) {

                        return true;
                    }
                }

                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a settle animation runs, the touch is refused and the stored points are zeroed, so
        // a drag cannot fight the animation.
        if (scroller.computeScrollOffset()) {
            touchDownX = 0;
            lastTouchY = 0;
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                lastTouchY = event.getY();
                touchDownTime = System.currentTimeMillis();
                // Re-arms the outside click that ACTION_MOVE fires at most once per gesture.
                outsideClickFired = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles before the outside-tap check, so a release in mid-drag animates to open
                // or closed.
                settle();
                Rect rect = new Rect();
                contentView.getGlobalVisibleRect(rect);

                float rawx;
                float rawy;
                // The hit rect is in global coordinates; raw coordinates are used unless UiUtils.isSpecialDeviceNoContext()
                // returns true.
                if (UiUtils.isSpecialDeviceNoContext()) {
                    rawx = event.getX();
                    rawy = event.getY();
                } else {
                    rawx = event.getRawX();
                    rawy = event.getRawY();
                }
                // 判断点击的点是否落在contentView内
                if (!ViewUtils.isPointInRect(rawx, rawy, rect)) {
                    if (dismissOnTouchOutside) {
                        // dy is taken from lastTouchY, which in-content moves advance, so it
                        // measures travel since the last scroll step rather than since the press.
                        float dx = event.getX() - touchDownX;
                        float dy = event.getY() - lastTouchY;
                        float distance = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                        long touchDuring = System.currentTimeMillis() - touchDownTime;
                        // 在contentView之外，如果是抬起手指，而且没有移动多少，那么就执行点击
                        //条件：1.移动距离小于ViewConfiguration.get(getContext()).getScaledTouchSlop
                        //2.  按下时长小于350毫秒
                        int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                        if (distance < scaledTouchSlop && touchDuring < 350) {
                            performClick();
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE:

                Rect rect1 = new Rect();
                contentView.getGlobalVisibleRect(rect1);

                if (UiUtils.isSpecialDeviceNoContext()) {
                    rawx = event.getX();
                    rawy = event.getY();
                } else {
                    rawx = event.getRawX();
                    rawy = event.getRawY();
                }
                // 判断点击的点是否落在contentView内
                if (!ViewUtils.isPointInRect(rawx, rawy, rect1)) {
                    // Fires once per gesture as soon as the finger leaves the content; the event
                    // is consumed without scrolling.
                    if (dismissOnTouchOutside && !outsideClickFired) {
                        outsideClickFired = true;
                        performClick();
                    }
                    return true;
                }

                if (enableScroll) {
                    int dy = (int) (event.getY() - lastTouchY);
                    // A finger moving down gives a positive dy and lowers scrollY, pulling the
                    // content toward closed; a 20-pixel downward step turns scrollY 500 into 480.
                    scrollTo(getScrollX(), getScrollY() - dy);

                    lastTouchY = event.getY();

                    ScrollListener listener = scrollListener;
                    if (listener != null) {
                        listener.onScrollBegin();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void scrollTo(int x, int y) {
        // A jump of more than 300 pixels from lastScrollY is dropped but becomes the new baseline,
        // so the next nearby target goes through.
        if (touchDrag && scrollToTop) {
            if (y < 0) {
                return;
            }
            if (Math.abs(lastScrollY - y) > 300){
                lastScrollY = y;
                return;
            }
        }
        // Clamps y to 0..contentHeight, so percent is 0 when closed and 1 when fully open. With
        // contentHeight 0 the division gives NaN, and no open or close callback fires.
        if (y > contentHeight) {
            y = contentHeight;
        }
        if (y < 0) {
            y = 0;
        }
        lastScrollY = y;
        float percent = 1f * (y - 0) / (contentHeight - 0);
        if (changeBackgroundOnScroll) {
            // Blends from 0, which is transparent, toward dimColor in proportion to percent.
            setBackgroundColor((Integer) backgroundStyle.evaluator.evaluate(percent, 0, backgroundStyle.dimColor));
        }
        if (closeListener != null) {
            // Open and close each fire once per transition, because status blocks repeats; close
            // also needs a prior touch.
            if (touchDispatched && percent == 0 && status != Status.LayoutStatus.Close) {
                status = Status.LayoutStatus.Close;
                closeListener.onClose();
            } else if (percent == 1 && status != Status.LayoutStatus.Open) {
                status = Status.LayoutStatus.Open;
                closeListener.onOpen();
            }
        }


        // Compared before super.scrollTo, so getScrollY() still holds the old position.
        scrollingDown = y > getScrollY();
        boolean isDismissing = false;
        ScrollListener listener = scrollListener;
        if (listener != null) {
            if(pendingDragStart){
                pendingDragStart = false;
                listener.onDragStart();
            }
            listener.onScrolled(x, y);
            float progressPercent = 1f;
            // Up to half open, progress falls linearly from 1 at 0 to 0.25 at 0.5 and is flagged
            // as dismissing; for example, percent 0.4 gives 0.4. Above half, it stays at 0.25.
            if(percent <=0.5){
                progressPercent = 1-percent*1.5f;
                isDismissing = true;
            }else {
                progressPercent = 0.25f;
            }
            listener.onProgress(progressPercent, isDismissing);
        }
        super.scrollTo(x, y);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        ScrollListener listener = scrollListener;
        if(listener!=null){
            listener.onScrollBegin();
        }
        // onScrollBegin fires for every offered nested scroll, even declined ones; only a
        // vertical-only axis mask is accepted, and only while enableScroll is true.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL && enableScroll;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onStopNestedScroll(View child) {
        // The end of a nested gesture snaps to open or closed, just like a finger release.
        settle();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        if(enableScroll){
            // Stops a running settle so the animation does not overwrite the position the child
            // drives.
            scroller.abortAnimation();
        }
        if(!recyclerCannotMove) {
            // Unconsumed dy is negative when the child is at its top and the finger pulls down,
            // which moves the layout toward closed.
            scrollTo(getScrollX(), getScrollY() + dyUnconsumed);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Upward scrolls open the layout before the child scrolls. dy is claimed while the target
        // is below contentHeight; otherwise it is left to the child. Example: contentHeight 700,
        // scrollY 690 and dy 20 give 710, so nothing is consumed and scrollTo clamps to 700.
        if (dy > 0) {
            int toScrollY = getScrollY() + dy;
            if (toScrollY < contentHeight) {
                consumed[1] = dy;
            }
            scrollTo(getScrollX(), toScrollY);
        }
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Flings go unclaimed; settle picks the final position when the nested scroll stops.
        return false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return false;
    }

    public void setOnCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void setRecyclerCannotMove(boolean isCannotMove){
        recyclerCannotMove = isCannotMove;
    }

    /**
     * scrollTo calls these when the position reaches 0 (onClose) or contentHeight (onOpen).
     */
    public interface CloseListener {
        void onClose();

        void onOpen();
    }
}
