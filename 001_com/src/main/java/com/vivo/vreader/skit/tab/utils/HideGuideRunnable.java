/*
 * Fades a SkitScrollAnimator's guide view from opaque to transparent over 300 ms, then lets
 * GuideFadeOutListener set it to GONE.
 */
package com.vivo.vreader.skit.tab.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class HideGuideRunnable implements Runnable {
    public final SkitScrollAnimator scroller;

    public HideGuideRunnable(SkitScrollAnimator scroller) {
        this.scroller = scroller;
    }

    @Override
    public void run() {
        if (scroller.guideView == null || scroller.lottieView == null || scroller.guideText == null)
            return;
        // Skips the fade when the guide was already cancelled, no cover image exists, or the guide
        // is already gone, since cancelSimulateScroll hides it itself.
        if (scroller.cancelled || scroller.coverImage == null || scroller.guideView.getVisibility() == View.GONE)
            return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(scroller.guideView, "alpha", 1f, 0f);
        animator.setDuration(300);
        animator.setInterpolator(scroller.fadeInterpolator);
        animator.start();
        animator.addListener(new GuideFadeOutListener(scroller));
    }
}
