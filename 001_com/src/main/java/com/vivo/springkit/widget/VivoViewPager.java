/*
 * ViewPager with an elastic edge pull: when a drag starts on a one-page adapter, or on the first
 * or last page, moves shift the whole view's layout by a damped amount instead of paging.
 * onInterceptTouchEvent records the down point and starting item; onTouchEvent damps each
 * ACTION_MOVE delta through computeSpringOffset and applies it with stretchLayout, which saves the
 * pre-stretch bounds. On ACTION_UP or ACTION_CANCEL the layout snaps back and a
 * ReboundOverScroller, stepped on each frame of springAnimator, drives translationX.
 * scrollerPosition, fed by the page change listener, decides whether a move is kept from
 * ViewPager.
 */
package com.vivo.springkit.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.springkit.scorller.ReboundOverScroller;
import com.vivo.springkit.utils.SpringKitLog;

@Deprecated
public class VivoViewPager extends ViewPager {

    public static final int DEFAULT_MODE = 0;
    /**
     * Item shown at ACTION_DOWN; the edge branches in onTouchEvent test this rather than the
     * current item, so one gesture keeps one edge mode throughout.
     */
    public int startItem = 0;
    /**
     * Layout bounds before the first stretch of a gesture; empty means no stretch is pending, and
     * ACTION_UP or ACTION_CANCEL restores and then clears it.
     */
    public Rect originalBounds = new Rect();
    public boolean isAnimating = false;
    public boolean hasMoved = false;
    /**
     * False while the layout is displaced from originalBounds; stretchLayout clears it and it is
     * set again whenever the view is snapped back.
     */
    public boolean isAtRest = true;
    public boolean isDragging;

    public int lastX;
    public int lastY;
    public int downX;
    /**
     * Starts as 2 in dp and is converted to pixels in the constructor; onTouchEvent compares it
     * with the damped move, not the raw finger delta.
     */
    public int touchSlop = 2;
    public int activePointerId;

    /**
     * Divisors that normalise the current displacement in computeSpringOffset; the constructor
     * sets both to the screen width.
     */
    public int positiveEdgeWidth;
    public int negativeEdgeWidth;

    public float edgeFactor = 2.5f;
    public float edgePower = 1.0f;
    public float dampingFactor = 1.0f;
    public float dampingPower = 1.2f;
    /**
     * Last positionOffset from onPageScrolled, -1 until the first callback; move events are kept
     * from ViewPager only while it is exactly 0.
     */
    public float scrollerPosition = -1.0f;
    public ReboundOverScroller springScroller;
    /**
     * Runs from 0 to 1 purely as a frame clock: updateListener ignores the animated value and
     * reads the scroller instead.
     */
    public ValueAnimator springAnimator = ValueAnimator.ofFloat(0f, 1f);


    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollerPosition = positionOffset;
            SpringKitLog.logVerbose("VivoViewPager", "onPageScrolled mScrollerPosition=" + scrollerPosition);
        }

        @Override
        public void onPageSelected(int position) {
            SpringKitLog.logVerbose("VivoViewPager", "onPageSelected mPagePosition=" + position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            SpringKitLog.logVerbose("VivoViewPager", "onPageScrollStateChanged state=" + state);
        }
    };

    /**
     * On each frame while isAnimating, advances the spring; while it still runs its x position
     * becomes translationX, and once it finishes the animator is stopped.
     */
    public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (VivoViewPager.this.isAnimating) {
                if (VivoViewPager.this.springScroller.computeScrollOffset()) {
                    VivoViewPager.this.setTranslationX(VivoViewPager.this.springScroller.scrollerX.currentPosition);
                } else {
                    VivoViewPager.this.endAnimator();
                }
            }

        }
    };


    public VivoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rounds dp to pixels: with density 3.0, 2 * 3.0 + 0.5 = 6.5, truncated to 6.
        touchSlop = (int) (touchSlop * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        AdSdkUtils.getScreenHeight(getContext());
        negativeEdgeWidth = positiveEdgeWidth = AdSdkUtils.getScreenWidth(getContext());
        addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Divides a finger delta by a resistance that grows with how far the left edge already sits
     * from 0, relative to the edge width for the delta's sign (zero uses negativeEdgeWidth). With
     * defaults, width 1080 and getLeft() 108: absPosition 0.1, resistance 1.1^1.2 ≈ 1.121, total
     * 0.1 * 2.5 + 1.121 ≈ 1.371, so a delta of 30 gives 21.88, truncated toward zero to 21. At
     * getLeft() 0 the total is 1 and the delta passes unchanged apart from truncation.
     */
    public final float computeSpringOffset(float displacement) {
        float edgeWidth;
        if (displacement > 0) {
            edgeWidth = positiveEdgeWidth;
        } else {
            edgeWidth = negativeEdgeWidth;
        }

        // A zero width would divide by zero below, so no movement is produced instead.
        if (edgeWidth == 0f) {
            return 0f;
        }
        float absPosition = Math.abs(getLeft()) / edgeWidth;
        float resistance = (float) Math.pow(absPosition + 1, dampingPower) * dampingFactor;
        float targetResistance = (float) Math.pow(absPosition, this.edgePower) * this.edgeFactor + resistance;
        return (float) (int) (displacement / targetResistance);
    }

    /**
     * No-op unless a spring is running; clearing isAnimating and removing the listener before
     * end() keeps the final frame that end() delivers from reaching updateListener.
     */
    public final void endAnimator() {
        if (isAnimating) {
            SpringKitLog.logVerbose("VivoViewPager", "endAnimator");
            isAnimating = false;
            springAnimator.removeUpdateListener(updateListener);
            springAnimator.end();
        }
    }


    /**
     * Captures the baseline only on the first stretch of a gesture, so later stretches move
     * relative to it without overwriting it; the view then shifts by the damped offset of dx.
     */
    public final void stretchLayout(float dx) {
        if (originalBounds.isEmpty()){
            originalBounds.set(getLeft(), getTop(), getRight(), getBottom());
        }
        isAtRest = false;
        int offset = (int) computeSpringOffset(dx);
        layout(getLeft() + offset, getTop(), getRight() + offset, getBottom());
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        SpringKitLog.logVerbose("VivoViewPager", "onInterceptTouchEvent action=" + action);
        boolean flag = true;
        // 0 is ACTION_DOWN: record the active pointer, the start point and the starting item that
        // later moves rely on.
        if (action == 0) {
            SpringKitLog.logVerbose("VivoViewPager", "onInterceptTouchEvent ACTION_DOWN");
            activePointerId = ev.getPointerId(0);
            lastX = (int) ev.getX();
            lastY = (int) ev.getY();
            int i = this.lastX;
            this.downX = i;
            startItem = getCurrentItem();
            isDragging = true;
        }
        // ViewPager decides interception, so taps reach child views until a horizontal drag
        // begins.
        if (!super.onInterceptTouchEvent(ev)) {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx;
        int action = ev.getActionMasked();
        // A new finger becomes the active pointer and lastX is reset to it, so the next dx is
        // measured from that finger instead of jumping.
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            SpringKitLog.logVerbose("VivoViewPager", "onInterceptTouchEvent ACTION_POINTER_DOWN");
            int  index = ev.getActionIndex();
            int pointerId = ev.getPointerId(index);
            int newX = (int) ev.getX(index);
            int newY = (int) ev.getY(index);
            lastX = newX;
            lastY = newY;
            activePointerId = pointerId;
        } else {
            if (action == MotionEvent.ACTION_POINTER_UP) {
                // Extracts the lifted pointer's index; if it was the active one, tracking moves to
                // index 0, or to 1 when index 0 is the one leaving.
                int pointerIndexUp = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndexUp);
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndexUp == 0 ? 1 : 0;
                    int newX = (int) ev.getX(newPointerIndex);
                    int newY = (int) ev.getY(newPointerIndex);
                    lastX = newX;
                    lastY = newY;
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                // If the active pointer is not in this event, for example after it was reset to
                // -1, tracking falls back to the first pointer.
                int index = ev.findPointerIndex(activePointerId);
                if (index == -1) {
                    index = 0;
                    activePointerId = ev.getPointerId(0);
                }
                int currentX = (int) ev.getX(index);
                // Delta since the previous move event, whereas offset below is the total travel
                // since ACTION_DOWN.
                dx = currentX - lastX;
                lastX = currentX;
                //Here handle move event
                int move = (int) computeSpringOffset(dx);
                int offset = lastX - downX;
                if (getAdapter().getCount() == 1) {
                    if (!hasMoved) {
                        SpringKitLog.logVerbose("VivoViewPager", "Single Page");
                    }
                    // Single page: either direction stretches once the damped move passes the
                    // slop; smaller moves while displaced follow the finger undamped.
                    if (move > touchSlop || move < -touchSlop) {
                        stretchLayout(dx);
                        hasMoved = true;
                    } else if (!isAtRest) {
                        hasMoved = true;
                        if (getLeft() + dx != originalBounds.left){
                            layout(getLeft() + (int) dx, getTop(), getRight() + (int) dx, getBottom());
                        }
                    }
                } else if ((startItem == 0 || startItem == getAdapter().getCount() - 1)) {
                    if (startItem == 0) {
                        if (!hasMoved) {
                            SpringKitLog.logVerbose("VivoViewPager", "First Page");
                        }
                        // First page: only a rightward pull stretches, and only while the finger
                        // is not left of its down point. Once displaced, undamped moves are
                        // clamped at the saved left edge: with left 20, saved left 0 and dx -30,
                        // the target -10 passes it, so the view snaps to the saved bounds and is
                        // at rest again.
                        if (move > touchSlop && offset >= 0) {
                            stretchLayout(dx);
                            hasMoved = true;
                        } else if (!isAtRest) {
                            hasMoved = true;
                            if (getLeft() + dx >= originalBounds.left){
                                layout(getLeft() + (int) dx, getTop(), getRight() + (int) dx, getBottom());
                            } else {
                                layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
                                isAtRest = true;
                            }
                        }

                    } else {
                        if (!hasMoved) {
                            SpringKitLog.logVerbose("VivoViewPager", "Last Page");
                        }
                        // Last page mirrors the first: only a leftward pull stretches, and moves
                        // back are clamped at the saved right edge.
                        if (move < -touchSlop && offset <= 0) {
                            stretchLayout(dx);
                            hasMoved = true;
                        } else if (!isAtRest) {
                            hasMoved = true;
                            if (getRight() + dx <= originalBounds.right){
                                layout(getLeft() + (int) dx, getTop(), getRight() + (int) dx, getBottom());
                            } else {
                                layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
                                isAtRest = true;
                            }
                        }
                    }
                } else {
                    if (!hasMoved) {
                        SpringKitLog.logVerbose("VivoViewPager", "Else Page");
                    }
                    // Middle pages never stretch.
                    isAtRest = true;
                }
                // Keeps the move from ViewPager while a stretch is active and the pager sits
                // exactly on a page, so paging does not run on top of the stretch.
                if (hasMoved && scrollerPosition == 0 && !isAtRest) {
                    return true;
                } else {
                    return super.onTouchEvent(ev);
                }
            } else if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                hasMoved = false;
                activePointerId = -1;
                isDragging = false;
                // Only a gesture that stretched has saved bounds. Any running spring is ended
                // first, then a new scroller starts from the displacement getLeft() -
                // originalBounds.left (40 for left 40 and saved left 0) and the layout jumps back
                // at once, leaving the spring to play out through translationX.
                if (!originalBounds.isEmpty()) {
                    SpringKitLog.logVerbose("VivoViewPager", "doSpringBack");
                    endAnimator();
                    isAnimating = true;
                    springScroller = new ReboundOverScroller(getContext(), null);
                    springAnimator.setDuration(1500);
                    springScroller.startXSpringback(getLeft() - originalBounds.left, 0, 0);
                    springAnimator.addUpdateListener(updateListener);
                    springAnimator.start();
                    layout(originalBounds.left,originalBounds.top,originalBounds.right,originalBounds.bottom);
                    // Clearing after the layout call lets the next gesture capture a fresh
                    // baseline.
                    originalBounds.setEmpty();
                    isAtRest = true;
                }
            }

        }

        // Every action except ACTION_MOVE reaches ViewPager here.
        return super.onTouchEvent(ev);
    }
}
