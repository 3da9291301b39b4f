/*
 * Holds the state shared by every page-turn style: page size, margins and the content size derived
 * from them, start and touch points, the turn direction, and a Scroller with a linear
 * interpolator. AnimationCallback receives page-navigation events. The PageView callback receives
 * what to draw. Subclasses supply touch handling, drawing, scrolling and the bitmaps, while
 * setStartPoint, setTouchPoint and startAnimation keep the common bookkeeping.
 */
package com.vivo.vreader.novel.reader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.vivo.vreader.novel.reader.page.PageView;

import java.util.List;

public abstract class PageAnimation {

    public Direction direction = Direction.NONE;
    public boolean isAnimating = false;

    public float startY;
    public Scroller scroller;

    public float lastY;

    public View view;

    public int width;
    public int height;
    public int marginX;
    public int marginTop;
    public int marginBottom;
    public int contentWidth;
    public int contentHeight;

    public float startX;
    public float touchX;
    public float touchY;

    public AnimationCallback callback;
    public PageView.PageViewCallback pageListener;

    public enum Direction {
        /**
         * All three directions carry isHorizontal true.
         */
        NONE(true),
        NEXT(true),
        PRE(true);

        public final boolean isHorizontal;

        Direction(boolean isHorizontal) {
            this.isHorizontal = isHorizontal;
        }
    }

    public interface AnimationCallback {
        boolean hasPrevPage();
        boolean hasNextPage();
        boolean hasNext();
        boolean isPrevEnabled();
        boolean isNextEnabled();
        void onPrevPageStart();
        void onNextPageStart();
        void onPrevPageShown();
        void onNextPageShown();
        void onNoNextPage();
        void onNoPrevPage();
        void onSwipeBack();
        void onPageTurnEnd();
        void onPageChanged();
        void onPageCancel(boolean next);
        void onAnimationStart();
    }

    public PageAnimation(int width, int height, int marginX, int marginTop, int marginBottom, View view, AnimationCallback callback) {
        this.width = width;
        this.height = height;
        this.marginX = marginX;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        // For example, width 1080 with marginX 20 gives contentWidth 1040.
        this.contentWidth = width - 2 * marginX;
        this.contentHeight = height - marginTop - marginBottom;
        this.view = view;
        this.callback = callback;
        // A linear interpolator keeps the scroll speed constant, so a duration scaled to distance
        // gives the same speed for every turn.
        this.scroller = new Scroller(view.getContext(), new LinearInterpolator());
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public void setStartPoint(float x, float y) {
        startX = x;
        startY = y;
        // lastY is reset to the new start, so no stale movement carries over from an earlier
        // gesture.
        lastY = y;
    }

    public void setTouchPoint(float x, float y) {
        // lastY keeps the previous touchY, so it lags one touch update behind.
        lastY = touchY;
        touchX = x;
        touchY = y;
    }

    public void startAnimation(int animMode) {
        // The guard makes onAnimationStart fire at most once until a subclass clears isAnimating.
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        callback.onAnimationStart();
    }

    public abstract void drawPage(Canvas canvas);

    public abstract void abort();

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void computeScroll();

    public abstract Bitmap getNextBitmap();

    public abstract List<Bitmap> getBitmaps();

    public abstract int getSubMode();

    public abstract int getAnimMode();

    public abstract Bitmap getCurrentBitmap();
}
