/*
 * Wraps one OverScroller that is built once and never replaced, so a DragHelper can start a timed
 * scroll, poll it frame by frame and read where it is or will end. Callers start with startScroll,
 * then call computeScrollOffset on each frame and read getCurrX and getCurrY until it returns
 * false, or stop early with abortAnimation.
 */
package com.vivo.vreader.common.ui.widget.slidinglayout;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * The scroller a DragHelper settles views with: an OverScroller (overScroller) with the given
 * motion curve, or the platform's default curve when interpolator is null.
 */
public class SlidingScroller {
    public final OverScroller overScroller;

    public SlidingScroller(Context context, Interpolator interpolator) {
        overScroller = interpolator != null ? new OverScroller(context, interpolator) : new OverScroller(context);
    }

    /**
     * Advances the animation to the current time and returns true while it is still running, which
     * is what keeps a per-frame settle loop going.
     */
    public boolean computeScrollOffset() {
        return overScroller.computeScrollOffset();
    }

    public int getCurrX() {
        return overScroller.getCurrX();
    }

    public int getCurrY() {
        return overScroller.getCurrY();
    }

    public int getFinalX() {
        return overScroller.getFinalX();
    }

    public int getFinalY() {
        return overScroller.getFinalY();
    }

    public boolean isFinished() {
        return overScroller.isFinished();
    }

    /**
     * The view moves from (startX, startY) to (startX + dx, startY + dy); for example, startX 0,
     * dx 300 and duration 250 give getFinalX 300 after 250 ms.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        overScroller.startScroll(startX, startY, dx, dy, duration);
    }

    public void abortAnimation() {
        overScroller.abortAnimation();
    }
}
