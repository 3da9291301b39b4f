/*
 * Runs the next leg of a simulated scroll after its posted delay, calling simulateScroll with the
 * stored range and one fewer repeat.
 */
package com.vivo.vreader.skit.tab.utils;

public final class SimulateScrollRunnable implements Runnable {
    public final ScrollAnimatorListener listener;
    public final int startX;
    public final int endX;
    public final int repeatCount;

    /**
     * ScrollAnimatorListener passes its own endX as startX and its startX as endX, so the stored
     * range is already reversed.
     */
    public SimulateScrollRunnable(ScrollAnimatorListener listener, int startX, int endX, int repeatCount) {
        this.listener = listener;
        this.startX = startX;
        this.endX = endX;
        this.repeatCount = repeatCount;
    }

    @Override
    public final void run() {
        ScrollAnimatorListener scrollAnimatorListener = this.listener;
        int startX = this.startX;
        int endX = this.endX;
        int repeatCnt = this.repeatCount;
        int nextRepeatCnt = repeatCnt - 1;
        SkitScrollAnimator scroller = scrollAnimatorListener.scroller;
        SkitScrollAnimator.simulateScroll(scroller, startX, endX, nextRepeatCnt);
    }
}
