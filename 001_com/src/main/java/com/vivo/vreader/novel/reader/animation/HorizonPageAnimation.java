/*
 * Shared base for horizontal page turns. It owns two RGB_565 bitmaps the size of the content: the
 * page being turned and the page behind it. onTouchEvent must see events in DOWN, MOVE, UP order:
 * DOWN resets all drag state and ends any running scroll, the first real drag decides the
 * direction or an edge action, later moves update isReversed, and UP starts the settle animation.
 * drawPage chooses drawMove while animating and drawStatic otherwise. computeScroll moves the
 * touch point along the Scroller and reports the end of the turn.
 */
package com.vivo.vreader.novel.reader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.vivo.android.base.log.VivoLog;

import java.util.Collections;
import java.util.List;

public abstract class HorizonPageAnimation extends PageAnimation {

    /**
     * True when the latest move goes against the chosen direction; drawPage consumes it once the
     * page is at rest.
     */
    public boolean isReversed = false;
    public int lastTouchX = 0;         //上一个点X坐标
    public int lastTouchY = 0;
    public boolean isDragging = false;    //是否在滑动
    public boolean isDirectionNext = false;       //是否是下一页方向
    public boolean isEdgeHit = false; //是否在边缘
    /**
     * Set while a drag at the first or last page has not yet passed the edge threshold, which
     * suppresses the settle animation on UP.
     */
    public boolean isPendingAbort; // 标记是否需要取消操作

    public Bitmap pageBitmap;
    public Bitmap backBitmap;

    public HorizonPageAnimation(int width, int height, View view, AnimationCallback callback) {
        super(width, height, 0, 0, 0, view, callback);
        // The margins passed up are all 0, so the bitmaps are width by height.
        pageBitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.RGB_565);
        backBitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.RGB_565);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        setTouchPoint(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPendingAbort = false;
                lastTouchX = 0;
                lastTouchY = 0;
                isDragging = false;
                isEdgeHit = false;
                isDirectionNext = false;
                setStartPoint(x, y);
                // Must run before isAnimating is cleared: abort acts only while animating,
                // snapping a running turn to its end and calling onPageTurnEnd.
                abort();
                isAnimating = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (!isDragging) {
                    // Dragging starts once either axis exceeds the touch slop and then stays true
                    // until the next DOWN.
                    isDragging = Math.abs(startX - x) > touchSlop || Math.abs(startY - y) > touchSlop;
                }
                if (!isDragging) {
                    return true;
                }
                // lastTouchX and lastTouchY are 0 only until the first accepted drag move stores
                // them, which marks the move that decides direction.
                if (lastTouchX == 0 && lastTouchY == 0) {
                    // A rightward drag is treated as going back; zero horizontal movement falls
                    // into the next-page branch.
                    if ( x - startX > 0 ) { // 往前
                        isDirectionNext = false;
                        boolean hasPrevPage = callback.hasPrevPage();
                        boolean hasNextPage = callback.hasNextPage();
                        // With no previous page, the first time the drag passes 78 px one edge
                        // callback fires and isEdgeHit is set. Every later move then returns at
                        // the edge check without further callbacks. Shorter drags return before
                        // lastTouchX is stored, so each move re-enters this check; for example, 50
                        // px waits and 90 px fires.
                        if (!hasPrevPage) {
                            if (!isEdgeHit) {
                                float distanceX = x - startX;
                                if (distanceX > 78) {
                                    isPendingAbort = false;
                                    if (hasNextPage) {
                                        callback.onPageChanged();
                                    } else {
                                        callback.onNoPrevPage();
                                    }
                                } else {
                                    isPendingAbort = true;
                                    return true;
                                }
                            }
                            isEdgeHit = true;
                            return true;
                        }
                        direction = Direction.PRE;
                        callback.onPrevPageStart();
                        isEdgeHit = false;
                    } else {
                        isDirectionNext = true;
                        boolean hasNext = callback.hasNext();
                        boolean isNextEnabled = callback.isPrevEnabled();
                        // The next-page edge uses a smaller 39 px leftward threshold, and the
                        // callback chosen depends on isPrevEnabled.
                        if (!hasNext) {
                            if (!isEdgeHit) {
                                // 没有下一页了
                                float distanceX = x - startX;
                                if (distanceX < -39) {
                                    isPendingAbort = false;
                                    if (isNextEnabled) {
                                        callback.onNoNextPage();
                                    } else {
                                        callback.onSwipeBack();
                                    }
                                } else {
                                    isPendingAbort = true;
                                    return true;
                                }
                            }
                            isEdgeHit = true;
                            return true;
                        }
                        direction = Direction.NEXT;
                        callback.onNextPageStart();
                        isEdgeHit = false;
                    }
                } else { // 判断翻页的方向
                    // The comparison is against the previous move, not the start point, so any
                    // backward step, even a small one, marks the turn as reversed.
                    if ( isDirectionNext ) {
                        if (x - lastTouchX > 0) {
                            isReversed = true;
                        } else {
                            isReversed = false;
                        }
                    } else {
                        if (x -lastTouchX < 0) {
                            isReversed = true;
                        } else {
                            isReversed = false;
                        }
                    }
                }

                lastTouchX = x;
                lastTouchY = y;
                // isAnimating was cleared on DOWN, so onAnimationStart fires only on the first
                // drawn move. On UP, the base startAnimation sees isAnimating true and does not
                // fire it again.
                if ( ! isAnimating ) {
                    // 只允许启动一次动画
                    callback.onAnimationStart();
                }
                isAnimating = true;
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The cancel fires only when the finger was last moving backward.
                if (isReversed) {
                    callback.onPageCancel(isDirectionNext);
                }
                // Edge drags never start a scroll; clearing isAnimating makes drawPage draw the
                // static page.
                if (isEdgeHit || isPendingAbort) {
                    isAnimating = false;
                } else {
                    startAnimation(0);
                    view.invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public abstract void drawMove(Canvas canvas);

    public abstract void drawStatic(Canvas canvas);

    @Override
    public void drawPage(Canvas canvas) {
        if (isAnimating) {
            drawMove(canvas);
        } else {
            if ( isReversed ) {
                // Replaces backBitmap with a fresh mutable copy of the current page, so the
                // cancelled turn keeps showing the current page at rest.
                backBitmap = pageBitmap.copy(Bitmap.Config.RGB_565, true);
                isReversed = false;
            }
            drawStatic(canvas);
        }
    }

    @Override
    public Bitmap getNextBitmap() {
        return backBitmap;
    }

    @Override
    public List<Bitmap> getBitmaps() {
        return Collections.singletonList(backBitmap);
    }

    @Override
    public void abort() {
        if (isAnimating) {
            VivoLog.debug("NOVEL_HorizonPageAnim", "abortAnim: ");
            scroller.abortAnimation();
            isAnimating = false;
            // Moves the touch point to the scroll's target so the next frame draws the finished
            // position.
            setTouchPoint(scroller.getFinalX(), scroller.getFinalY());
            callback.onPageTurnEnd();
            view.postInvalidate();
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroll has ended, so finished or
        // never-started scrolls do nothing.
        if (scroller.computeScrollOffset()) {
            final int x = scroller.getCurrX(), y = scroller.getCurrY();
            VivoLog.debug("NOVEL_HorizonPageAnim", "scrollAnim: x = " + x + ", y = " + y);
            setTouchPoint(x, y);
            if (scroller.getFinalX() == x && scroller.getFinalY() == y) {
                isAnimating = false;
                callback.onPageTurnEnd();
                // A reversed, cancelled turn reports only onPageTurnEnd and never a page-shown
                // event.
                if ( ! isReversed ) {
                    if ( direction == Direction.NEXT) {
                        callback.onNextPageShown();
                    } else if (direction == Direction.PRE) {
                        callback.onPrevPageShown();
                    }
                }
            }
            view.postInvalidate();
        }
    }

    @Override
    public Bitmap getCurrentBitmap() {
        return backBitmap;
    }
}
