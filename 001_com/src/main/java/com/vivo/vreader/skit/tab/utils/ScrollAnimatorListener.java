/*
 * Chains the legs of a simulated scroll: when a leg's animator ends, it posts the reversed leg
 * through SimulateScrollRunnable, or after the last leg posts a zero-repeat simulateScroll call,
 * which ends the guide through cancelSimulateScroll.
 */
package com.vivo.vreader.skit.tab.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.vivo.ad.adsdk.utils.AdLog;

public class ScrollAnimatorListener extends AnimatorListenerAdapter {
    public final boolean isRightMove;
    public final SkitScrollAnimator scroller;
    public final int startX;
    public final int repeatCount;
    public final int endX;

    public ScrollAnimatorListener(SkitScrollAnimator scroller, int repeatCnt, int endX, int startX, boolean isRightMove) {
        this.scroller = scroller;
        this.repeatCount = repeatCnt;
        this.endX = endX;
        this.startX = startX;
        this.isRightMove = isRightMove;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        AdLog.d("SKIT_SkitAnimatorUtils", "onAnimationEnd -> repeatCnt:" + repeatCount);
        // Cancelling an animator also calls onAnimationEnd, so this check stops a cancelled guide
        // from posting more legs.
        if (scroller.cancelled) {
            return;
        }
        // Waits 200 ms after a leg that began at 0 and 500 ms after a leg that returned to 0.
        if (repeatCount > 1) {
            // scroll back from the current end position
            scroller.handler.postDelayed(new SimulateScrollRunnable(this, endX, startX, repeatCount),
                    isRightMove ? 200L : 500L);
        } else {
            scroller.handler.post(new Runnable() {
                @Override
                public void run() {
                    SkitScrollAnimator.simulateScroll(scroller, endX, startX, 0);
                }
            });
        }
    }
}
