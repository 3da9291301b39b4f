/*
 * Runs the fade step of the barrage animation chain. When the upward slide ends, the text view
 * fades from alpha 1 to 0 over 200 ms with deceleration, and BarrageFadeOutListener is attached to
 * that fade. The new animator is stored in the barrage's alphaAnimator field, replacing what it
 * held before.
 */
package com.vivo.ad.adsdk.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

public class BarrageAlphaListener implements Animator.AnimatorListener {

    public final BarrageView barrage;
    public final TextView textView;

    public BarrageAlphaListener(BarrageView barrage, TextView textView) {
        this.barrage = barrage;
        this.textView = textView;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        barrage.alphaAnimator = ObjectAnimator.ofFloat(textView, "alpha", 1.0F, 0.0F).setDuration(200L);
        barrage.alphaAnimator.setInterpolator(new DecelerateInterpolator());
        barrage.alphaAnimator.start();
        // The listener is attached after start(), and it still receives the end callback because
        // the end arrives 200 ms later.
        barrage.alphaAnimator.addListener(new BarrageFadeOutListener(barrage, textView));
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
