/*
 * Handles the end of a tag's slide from -4dp to -36dp. In card layout it hands the tag to
 * AdIncentiveBarrageView.playTranslateAnimation. Otherwise, while the barrage is running, it
 * replaces the view's shared fadeAnimator with a move from -36dp to -68dp: 300 ms long, after a
 * 1000 ms delay, with the same easing as the earlier steps. A BarrageSlideOutListener is attached
 * to that move for the step after it.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import com.vivo.ad.adsdk.view.RoundCornerTextView;
import com.vivo.vreader.common.utils.CubicBezierInterpolator;
import com.vivo.vreader.common.utils.NovelUtils;

public class BarrageSlideListener implements Animator.AnimatorListener {
    public final AdIncentiveBarrageView barrageView;
    public final RoundCornerTextView textView;

    public BarrageSlideListener(AdIncentiveBarrageView adIncentiveBarrageView, RoundCornerTextView roundCornerTextView) {
        this.barrageView = adIncentiveBarrageView;
        this.textView = roundCornerTextView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // cardLayout is tested before running, so card layout takes its own path even when the
        // barrage has stopped.
        if (this.barrageView.cardLayout) {
            AdIncentiveBarrageView.playTranslateAnimation(this.barrageView, this.textView);
            return;
        }
        AdIncentiveBarrageView adIncentiveBarrageView = this.barrageView;
        RoundCornerTextView roundCornerTextView = this.textView;
        if (!adIncentiveBarrageView.running) {
            return;
        }
        ObjectAnimator objectAnimator = adIncentiveBarrageView.fadeAnimator;
        // Cancelling the previous animator keeps only one outgoing move held in the fadeAnimator
        // field per view.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        float f = -NovelUtils.dpToPx(adIncentiveBarrageView.getContext(), 36);
        float f2 = -NovelUtils.dpToPx(adIncentiveBarrageView.getContext(), 68);
        float[] fArr = {f, f2};
        // setDuration returns the same animator, so the local named duration is the new
        // ObjectAnimator itself.
        ObjectAnimator duration = ObjectAnimator.ofFloat(roundCornerTextView, "translationY", fArr).setDuration(300L);
        adIncentiveBarrageView.fadeAnimator = duration;
        duration.setStartDelay(1000L);
        adIncentiveBarrageView.fadeAnimator.setInterpolator(new CubicBezierInterpolator(0.28f, 0.85f, 0.3f, 1.0f));
        adIncentiveBarrageView.fadeAnimator.start();
        // The listener is added on the same thread right after start(). With the 1000 ms delay,
        // the move cannot end before BarrageSlideOutListener is in place.
        adIncentiveBarrageView.fadeAnimator.addListener(new BarrageSlideOutListener(adIncentiveBarrageView, roundCornerTextView));
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }
}
