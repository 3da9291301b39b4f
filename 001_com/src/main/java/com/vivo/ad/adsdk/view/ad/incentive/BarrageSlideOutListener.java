package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.Animator;

import com.vivo.ad.adsdk.view.RoundCornerTextView;

/**
 * Ends a barrage tag's life: when the animator that slides the tag out of the top slot (non-card layout) finishes, the tag is
 * removed from the barrage. A cancelled animator leaves the tag alone.
 */
public class BarrageSlideOutListener implements Animator.AnimatorListener {
    public final AdIncentiveBarrageView barrageView;
    public final RoundCornerTextView textView;
    public boolean cancelled;

    public BarrageSlideOutListener(AdIncentiveBarrageView barrageView, RoundCornerTextView textView) {
        this.barrageView = barrageView;
        this.textView = textView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (cancelled) {
            return;
        }
        barrageView.removeView(textView);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
