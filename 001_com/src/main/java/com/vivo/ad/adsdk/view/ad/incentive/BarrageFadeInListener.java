/*
 * Moves a barrage tag into its next phase when the barrage view's rise animator ends while the
 * barrage is running. It builds a translationY move for the tag from -4dp to -36dp and hangs a
 * BarrageSlideListener on that move for the following step. It then asks the view to add its next
 * item and plays the rise animator together with the new move in a fresh AnimatorSet, after a
 * one-second delay. Any set already held in the view's shared animatorSet field is cancelled
 * before the new set replaces it.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import android.view.View;
import com.vivo.ad.adsdk.view.RoundCornerTextView;
import com.vivo.vreader.common.utils.CubicBezierInterpolator;
import com.vivo.vreader.common.utils.NovelUtils;

public class BarrageFadeInListener implements Animator.AnimatorListener {
    public final AdIncentiveBarrageView barrageView;
    public final RoundCornerTextView textView;

    public BarrageFadeInListener(AdIncentiveBarrageView adIncentiveBarrageView, RoundCornerTextView roundCornerTextView) {
        this.barrageView = adIncentiveBarrageView;
        this.textView = roundCornerTextView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // The check is by identity against the view's current riseAnimator. Any other animator
        // that ends here is ignored, so only that animator can advance the sequence.
        if (animator != this.barrageView.riseAnimator) {
            return;
        }
        AdIncentiveBarrageView adIncentiveBarrageView = this.barrageView;
        final RoundCornerTextView roundCornerTextView = this.textView;
        // Once the view's running flag is false, nothing new is scheduled and the chain stops
        // here.
        if (!adIncentiveBarrageView.running) {
            return;
        }
        // Both values are negative after dp-to-pixel conversion, so the tag moves upward, from 4dp
        // above its layout position to 36dp above it.
        float f = -NovelUtils.dpToPx(adIncentiveBarrageView.getContext(), 4.0f);
        float f2 = -NovelUtils.dpToPx(adIncentiveBarrageView.getContext(), 36);
        float[] fArr = {f, f2};
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(roundCornerTextView, "translationY", fArr);
        ofFloat.addListener(new BarrageSlideListener(adIncentiveBarrageView, roundCornerTextView));
        adIncentiveBarrageView.addNextItem();
        AnimatorSet animatorSet = adIncentiveBarrageView.animatorSet;
        // Cancelling the old set first leaves only one combined set driving the view. The null
        // check covers the first pass, before any set exists.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        AnimatorSet animatorSet2 = new AnimatorSet();
        adIncentiveBarrageView.animatorSet = animatorSet2;
        // The rise animator plays again inside the new set. Because this method only runs for that
        // animator's end, its next end comes back here and repeats the cycle for as long as
        // running stays true.
        animatorSet2.playTogether(adIncentiveBarrageView.riseAnimator, ofFloat);
        // The delay, interpolator and duration set on the AnimatorSet apply to both children: a
        // 1000 ms wait, then 300 ms with the cubic bezier easing.
        adIncentiveBarrageView.animatorSet.setStartDelay(1000L);
        adIncentiveBarrageView.animatorSet.setInterpolator(new CubicBezierInterpolator(0.28f, 0.85f, 0.3f, 1.0f));
        adIncentiveBarrageView.animatorSet.setDuration(300L);
        adIncentiveBarrageView.animatorSet.start();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        // The tag becomes visible only when its animation starts, so it can stay hidden until
        // then.
        this.textView.setVisibility(View.VISIBLE);
    }
}
