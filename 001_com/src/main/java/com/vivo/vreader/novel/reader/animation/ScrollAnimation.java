/*
 * Vertical continuous-scroll page turning that keeps at most two screen-sized page bitmaps on
 * screen and moves them with the finger, a fling, or a programmed scroll. Touch and scroller
 * positions are fed into the touch point. Each drawPage calls layoutPages, which turns the change
 * between touchY and lastY into a shift of the visible views. Views that leave the screen are
 * recycled, and pooled views are pulled in above or below after asking the callback whether a
 * previous or next page exists. The visible bitmaps and the first view's top offset are then
 * handed to the page listener, and a scroller run that reaches its final position is closed by the
 * next drawPage with onPageTurnEnd.
 */
package com.vivo.vreader.novel.reader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.vivo.android.base.log.VivoLog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScrollAnimation extends PageAnimation {
    private static final String TAG = "NOVEL_ScrollAnimation";

    /**
     * Views currently on screen, ordered top to bottom; the layout loops stop adding once two are
     * shown.
     */
    public ArrayList<BitmapView> visibleViews = new ArrayList<>(2);
    /**
     * Pool of off-screen views; each of the two views created in the constructor sits in exactly
     * one of this pool or visibleViews at a time.
     */
    public ArrayDeque<BitmapView> recycledViews;

    /**
     * While true, fillDown and layoutPages add pages without asking the callback, which lets the
     * constructor and resetBitmap lay out the first page unconditionally.
     */
    public boolean refreshing = true;
    /**
     * Set once a drag has hit the first or last page, so the end handling in fillDown and
     * layoutPages notifies at most once per gesture; ACTION_DOWN clears it.
     */
    public boolean reachedEnd = false;
    /**
     * Sum of layout deltas in the current gesture, compared with -111 and 222 to decide whether a
     * drag past the last or first page is long enough to notify; zeroed whenever a view is
     * recycled.
     */
    public int totalOffset = 0;

    public Iterator<BitmapView> bitmapIterator;
    public Iterator<BitmapView> layoutIterator;

    public BitmapView currentBitmap;

    public VelocityTracker velocityTracker;

    /**
     * Set when the scroller reaches its final position or a jump or rollPage completes; the next
     * drawPage consumes it to end the turn.
     */
    public boolean scrollFinished;

    public Bitmap screenBitmap;
    /**
     * touchY seen by the previous layoutPages run, used to skip layouts while animating when the
     * point has not moved.
     */
    public float lastLayoutY;
    /**
     * Bitmap of the view most recently brought on screen, returned by getCurrentBitmap; rollPage
     * also uses it as scratch while rotating.
     */
    public Bitmap pageBitmap;

    public ScrollAnimation(int w, int h, int marginWidth, int marginHeight,
                           int marginTop, View view, AnimationCallback animationCallback) {
        super(w, h, marginWidth, marginHeight, marginTop, view, animationCallback);

        VivoLog.info(TAG, "mScreenWidth = " + width + ", mScreenHeight = " + height);
        VivoLog.info(TAG, "mViewWidth = " + width + ", mViewHeight = " + height);

        // Bitmap.createBitmap rejects non-positive sizes, so a zero or negative view size is
        // clamped to 1 pixel.
        int screenWidth = width <= 0 ? 1 : width;
        int screenHeight = height <= 0 ? 1 : height;
        screenBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);

        recycledViews = new ArrayDeque<>(2);
        for (int i = 0; i < 2; i++) {
            BitmapView recycleView = new BitmapView();
            recycleView.bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
            recycleView.srcRect = new Rect(0, 0,
                    width <= 0 ? 1 : width,
                    height <= 0 ? 1 : height);
            recycleView.destRect = new Rect(0, 0,
                    width <= 0 ? 1 : width,
                    height <= 0 ? 1 : height);
            recycleView.top = 0;
            recycleView.bottom = recycleView.bitmap.getHeight();
            recycledViews.push(recycleView);
        }

        // refreshing is still true here, so the first page is laid out at top 0 without consulting
        // the callback.
        layoutPages();
        refreshing = false;
    }

    @Override
    public void abort() {
        // Only an unfinished scroller is stopped and reported, so a completed turn does not get a
        // second onPageTurnEnd from here.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            isAnimating = false;
            VivoLog.d(TAG, "abortAnim");
            callback.onPageTurnEnd();
        }
    }

    @Override
    public void drawPage(Canvas canvas) {
        // Layout runs first so view positions and pageBitmap reflect the latest touch or scroller
        // value before anything is reported.
        layoutPages();
        // 先绘制底图
        canvas.drawBitmap(screenBitmap, 0, 0, null);

        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < visibleViews.size(); i++) {
            currentBitmap = visibleViews.get(i);
            VivoLog.d(TAG, "draw " + i + " " + currentBitmap);
            bitmaps.add(currentBitmap.bitmap);
        }
        if (pageListener != null) {
            pageListener.onPagesReady(direction, 0, getSubMode(),
                    scrollFinished, bitmaps);
        }

        // A finished scroll is closed only after its last frame has been reported with
        // scrollFinished true, and the touch point is zeroed for the next run.
        if (scrollFinished) {
            scrollFinished = false;
            isAnimating = false;
            resetPoint();
            callback.onPageTurnEnd();
        }
    }

    @Override
    public Bitmap getNextBitmap() {
        return screenBitmap;
    }

    @Override
    public List<Bitmap> getBitmaps() {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < visibleViews.size(); i++) {
            currentBitmap = visibleViews.get(i);
            bitmaps.add(currentBitmap.bitmap);
        }
        return bitmaps;
    }

    @Override
    public Bitmap getCurrentBitmap() {
        return pageBitmap;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getAnimMode() {
        return 3;
    }

    @Override
    public int getSubMode() {
        // The first view's top is 0 when a page is aligned and negative while it is partly
        // scrolled off the top; e.g. a page moved up 300 px gives -300.
        if (visibleViews.isEmpty()) {
            return 0;
        }
        return visibleViews.get(0).top;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        VivoLog.d(TAG, "onTouchEvent: x = " + x + ", y = " + y);

        // The tracker is created lazily per gesture and released on ACTION_UP or ACTION_CANCEL.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        setTouchPoint(x, y);
        VivoLog.d(TAG, "setTouchPoint: x = " + x + ", y = " + y
                + ", action = " + event.getAction());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下滚动页面
                // A new touch stops any running fling and restarts offset counting and end
                // detection.
                totalOffset = 0;
                isAnimating = false;
                reachedEnd = false;
                abort();
                // 捕获点下的坐标
                setStartPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE: // 滚动页面随手指移动
                // When the callback disallows turning, moves are swallowed without invalidating,
                // so no layout happens.
                if (!callback.isNextEnabled()) {
                    return true;
                }
                // Velocity is measured in pixels per second and read by the fling in
                // startAnimation on release.
                velocityTracker.computeCurrentVelocity(1000);
                callback.onAnimationStart();
                isAnimating = true;
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP: // 抬起后按速度惯性滚动
                totalOffset = 0;
                isAnimating = false;
                // Fling only when the drag did not hit the end; otherwise the views are already
                // snapped back and the turn ends at once.
                if (!reachedEnd) {
                    startAnimation(0);
                    view.invalidate();
                } else {
                    resetPoint();
                    callback.onPageTurnEnd();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                try {
                    velocityTracker.recycle();
                    velocityTracker = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Scroller positions go through setTouchPoint so that layoutPages treats them like finger
        // movement.
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            VivoLog.d(TAG, "scrollAnim: x = " + x + ", y = " + y);

            setTouchPoint(x, y);
            view.invalidate();

            if (scroller.getFinalX() == x && scroller.getFinalY() == y) {
                scrollFinished = true;
            }
        }
    }

    @Override
    public synchronized void startAnimation(int clickSubMode) {
        isAnimating = true;
        // Requires a live velocityTracker, as on ACTION_UP before it is recycled; the fling starts
        // at the current touchY with almost unbounded vertical limits, so the layout code decides
        // where pages stop.
        scroller.fling(0, (int) touchY, 0, (int) velocityTracker.getYVelocity(),
                0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void startAutoScroll(Direction direction) {
        super.startAnimation(1);
        // Example with height 2000 and first view top -500: NEXT scrolls by -1500 so the second
        // page lands at the top, otherwise by 500 so the first page realigns; duration 0 makes it
        // a jump, finished at once.
        int dy = visibleViews.get(0).top;
        if (direction != Direction.NEXT) {
            dy = -dy;
            VivoLog.d(TAG, "clickStartAnim pre " + dy);
        } else {
            dy = -(height + dy);
            VivoLog.d(TAG, "clickStartAnim next " + dy);
        }

        VivoLog.d(TAG, "startAnim:");
        resetPoint();
        this.direction = Direction.NONE;
        scroller.startScroll(0, 0, 0, dy, 0);
        scrollFinished = true;
    }

    public void startClickAnim(Direction direction) {
        super.startAnimation(1);
        int dy;
        if (direction != Direction.NEXT) {
            dy = height;
            VivoLog.d(TAG, "clickStartAnim pre " + dy);
        } else {
            dy = -height;
            VivoLog.d(TAG, "clickStartAnim next " + dy);
        }

        // With dy of plus or minus height this always comes to 400 ms for one full page.
        int duration = Math.abs(dy) * 400 / height;
        VivoLog.d(TAG, "startAnim:");
        resetPoint();
        scroller.startScroll(0, 0, 0, dy, duration);
    }

    public void startEvadeAd(float dy) {
        super.startAnimation(1);
        VivoLog.d(TAG, "evadeHeadAd:");
        resetPoint();
        direction = Direction.NONE;
        // Scrolling by -dy with zero duration moves the content up by dy in a single frame.
        scroller.startScroll(0, 0, 0, (int) -dy, 0);
    }

    /**
     * Shifts every visible view by dy, recycles those whose bottom is at or above the screen top,
     * then appends pages below until the screen is filled or two views are shown; y is the last
     * view's bottom before the shift.
     */
    public final void fillDown(int y, int dy) {
        // 更新视图坐标
        layoutIterator = visibleViews.iterator();
        while (layoutIterator.hasNext()) { // 将不可见的图片放回复用队列
            BitmapView view = layoutIterator.next();
            view.top += dy;
            view.bottom += dy;
            view.destRect.top = view.top;
            view.destRect.bottom = view.bottom;
            // 视图滑出屏幕顶部，改为不可见
            if (view.bottom <= 0) {
                recycledViews.add(view);
                layoutIterator.remove();

                totalOffset = 0;
                // Recycling during a backward turn means the previous page scrolled away again, so
                // that pending turn is cancelled.
                if (direction == Direction.PRE) {
                    callback.onPageCancel(false);
                    direction = Direction.NONE;
                }
            }
        }

        // 填充底部
        y += dy;
        while (y < height) {
            if (visibleViews.size() >= 2) {
                break;
            }

            BitmapView currentView = recycledViews.getFirst();
            if (currentView == null) {
                return;
            }

            // 显示章节数据
            Bitmap tempBitmap = pageBitmap;
            pageBitmap = currentView.bitmap;
            VivoLog.d(TAG, "fillDown: isRefresh = " + refreshing);
            if (!refreshing) {
                boolean isPrev = callback.isPrevEnabled();
                boolean hasNext = callback.hasNext();
                VivoLog.d(TAG, "fillDown: hasNext = " + hasNext + ", isLastChapter = " + isPrev);

                // At the last page the views snap back to top 0 and scrolling stops; only an
                // upward drag beyond 111 px notifies. E.g. totalOffset -150 calls onNoNextPage
                // when isPrev is true, else onSwipeBack; reachedEnd then blocks repeats.
                if (!hasNext) {
                    pageBitmap = tempBitmap;
                    // 复位可见视图的位置
                    for (BitmapView view : visibleViews) {
                        view.top = 0;
                        view.bottom = height;
                        view.destRect.top = 0;
                        view.destRect.bottom = height;
                    }
                    abort();
                    if (!reachedEnd) {
                        if (totalOffset < -111) {
                            // 最后一页进行下一章通知
                            if (isPrev) {
                                // 已是最后一章，到底提示
                                callback.onNoNextPage();
                            } else {
                                VivoLog.d(TAG, "fillDown: loadNextChapter");
                                totalOffset = 0;
                                resetPoint();
                                callback.onSwipeBack();
                            }
                        } else {
                            return;
                        }
                    }
                    reachedEnd = true;
                    return;
                } else {
                    callback.onNextPageStart();
                }
            }

            recycledViews.removeFirst();
            visibleViews.add(currentView);
            direction = Direction.NEXT;
            // The new view is stacked right under the previous one, and y advances to its bottom
            // for the next iteration.
            currentView.top = y;
            currentView.bottom = currentView.top + currentView.bitmap.getHeight();
            currentView.destRect.top = currentView.top;
            currentView.destRect.bottom = currentView.bottom;
            y = currentView.bottom;

        }

        // With only one view left after filling, the listener is told the next page dropped out.
        if (visibleViews.size() == 1) {
            if (pageListener != null) {
                pageListener.onPageRemoved(Direction.NEXT);
            }
        }
    }

    public final void layoutPages() {
        VivoLog.d(TAG, "onLayout: mTouchY = " + touchY + ", mLastY = " + lastY);
        // While animating, an unchanged touchY means no new movement, so the layout is not redone.
        if (isAnimating && this.lastLayoutY == touchY) {
            return;
        }
        this.lastLayoutY = touchY;
        if (visibleViews.size() == 0) {
            fillDown(0, 0);
            direction = Direction.NONE;
        } else {
            // Positive dy moves content down and may reveal a previous page; negative dy goes to
            // fillDown from the last view's bottom. E.g. touchY 420 with lastY 400 gives dy 20.
            int dy = (int) (touchY - lastY);
            totalOffset += dy;
            if (dy > 0) {
                int topView = visibleViews.get(0).top;
                bitmapIterator = visibleViews.iterator();
                while (bitmapIterator.hasNext()) { // 将不可见的图片放回复用队列
                    BitmapView currentView = bitmapIterator.next();
                    currentView.top += dy;
                    currentView.bottom += dy;
                    currentView.destRect.top = currentView.top;
                    currentView.destRect.bottom = currentView.bottom;
                    // A view whose top is at or below the screen bottom is off screen; if that
                    // happens during a forward turn, the turn is cancelled.
                    if (currentView.top >= height) { // 已经离开了屏幕移区，将其加入复用池
                        recycledViews.add(currentView);
                        bitmapIterator.remove();

                        totalOffset = 0;
                        if (direction == Direction.NEXT) {
                            callback.onPageCancel(true);
                            direction = Direction.NONE;
                        }
                    }
                }

                // topView is the first view's top after the shift; while it is above 0 a gap
                // remains at the screen top for a previous page to fill.
                topView = topView + dy;
                while (topView > 0) {
                    if (visibleViews.size() >= 2) {
                        break;
                    }

                    BitmapView pre = recycledViews.getFirst();
                    if (pre == null) {
                        return;
                    }

                    // 显示章节数据
                    Bitmap tempBitmap = pageBitmap;
                    pageBitmap = pre.bitmap;
                    if (!refreshing) {
                        boolean isPrev = callback.hasPrevPage();
                        boolean hasNext = callback.hasNextPage();
                        // At the first page the views snap back and only a downward drag beyond
                        // 222 px notifies, with onPageChanged when hasNext is true and
                        // onNoPrevPage otherwise.
                        if (!isPrev) {
                            pageBitmap = tempBitmap;
                            // 复位可见视图的位置
                            for (BitmapView view : visibleViews) {
                                view.top = 0;
                                view.bottom = height;
                                view.destRect.top = 0;
                                view.destRect.bottom = height;
                            }
                            abort();
                            if (!reachedEnd) {
                                if (totalOffset > 222) {
                                    // 最后一页进行上一章提示
                                    if (hasNext) {
                                        callback.onPageChanged();
                                    } else {
                                        totalOffset = 0;
                                        resetPoint();
                                        callback.onNoPrevPage();
                                    }
                                } else {
                                    return;
                                }
                            }
                            reachedEnd = true;
                            return;
                        } else {
                            callback.onPrevPageStart();
                        }
                    }

                    recycledViews.removeFirst();
                    visibleViews.add(0, pre);
                    direction = Direction.PRE;
                    // The previous page is placed directly above, ending at topView; e.g. topView
                    // 300 with a 2000 px bitmap gives top -1700.
                    pre.top = topView - pre.bitmap.getHeight();
                    pre.bottom = topView;
                    pre.destRect.top = pre.top;
                    pre.destRect.bottom = pre.bottom;
                    topView = pre.top;
                }

                if (visibleViews.size() == 1) {
                    if (pageListener != null) {
                        pageListener.onPageRemoved(Direction.PRE);
                    }
                }
            } else if (dy < 0) {
                BitmapView lastView = visibleViews.get(visibleViews.size() - 1);
                fillDown(lastView.bottom, dy);
            }
        }
    }

    /**
     * Returns every visible view to the pool and lays out afresh with refreshing set, so the first
     * page lands at top 0 without callback checks.
     */
    public void resetBitmap() {
        VivoLog.d(TAG, "resetBitmap");
        refreshing = true;
        for (BitmapView view : visibleViews) {
            recycledViews.add(view);
        }
        visibleViews.clear();

        layoutPages();
        refreshing = false;
    }

    /**
     * Zeroing lastY, the touch point and lastLayoutY makes a scroller that starts from 0 produce
     * deltas relative to here rather than to the old finger position.
     */
    public final void resetPoint() {
        VivoLog.d(TAG, "resetPoint");
        lastY = 0;
        touchX = 0;
        touchY = 0;
        lastLayoutY = 0;
    }

    public void scrollBy(float dy, int autoDuration) {
        super.startAnimation(1);
        VivoLog.d(TAG, "scrollY:" + dy);
        resetPoint();
        scroller.startScroll(0, 0, 0, (int) -dy, autoDuration);
    }

    public void scrollToBoundary(Direction direction, int flyDuration) {
        // The boundary is reached when the first page's top is 0, and then only the callback is
        // told. Otherwise the rest is scrolled, scaled from flyDuration per full height: height
        // 2000, top -500 and NEXT give dy -1500 and, at 400, 300 ms.
        int dy = getSubMode();
        if (dy == 0) {
            if (direction == Direction.NEXT) {
                // 最后一章提示到底了
                callback.onNoNextPage();
            } else {
                callback.onPageChanged();
            }
        } else {
            if (direction == Direction.NEXT) {
                dy = -height - dy;
            } else {
                dy = -dy;
            }
            int duration = Math.abs(dy) * flyDuration / height;
            resetPoint();
            scroller.startScroll(0, 0, 0, dy, duration);
        }
    }

    public void rollPage(Direction direction) {
        VivoLog.d(TAG, "rollPage");
        int len = visibleViews.size();
        if (len <= 0) {
            VivoLog.d(TAG, "rollPage before onLayout, return");
            return;
        }

        // Rotates bitmaps between fixed view slots without moving them; with two views NEXT or PRE
        // swaps the bitmaps, and pageBitmap is left holding the rotated one.
        if (direction == Direction.NEXT) {
            pageBitmap = visibleViews.get(0).bitmap;
            for (int i = 0; i < len - 1; i++) {
                visibleViews.get(i).bitmap = visibleViews.get(i + 1).bitmap;
            }
            visibleViews.get(len - 1).bitmap = pageBitmap;
        } else if (direction == Direction.PRE) {
            pageBitmap = visibleViews.get(len - 1).bitmap;
            for (int i = len - 1; i > 0; i--) {
                visibleViews.get(i).bitmap = visibleViews.get(i - 1).bitmap;
            }
            visibleViews.get(0).bitmap = pageBitmap;
        }

        scrollFinished = true;
    }

    /**
     * One on-screen page slot: a bitmap plus its vertical position, with destRect kept in step
     * with top and bottom by every layout step.
     */
    public static class BitmapView {
        public Bitmap bitmap;
        public Rect srcRect;
        public Rect destRect;
        public int top, bottom;

        @Override
        public String toString() {
            return "BitmapView{"
                    + "bitmap=" + bitmap
                    + ", srcRect=" + srcRect
                    + ", destRect=" + destRect
                    + ", top=" + top
                    + ", bottom=" + bottom
                    + '}';
        }
    }
}
