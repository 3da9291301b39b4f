/*
 * Runs the slide step of the barrage animation chain. When the animation it listens to ends, the
 * text view moves in translationY from -26 dp to -60 dp over one second with deceleration, and
 * BarrageAlphaListener is attached so that the fade-out follows.
 */
package com.vivo.ad.adsdk.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

public class BarrageTranslateListener implements Animator.AnimatorListener {

    public final BarrageView barrage;
    public final TextView textView;

    public BarrageTranslateListener(BarrageView barrage, TextView textView) {
        this.barrage = barrage;
        this.textView = textView;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Both offsets are negated pixel values from QCrashUtils.dpToPx, so the view moves upward.
        // The animator is kept in the barrage's slideAnimator field.
        barrage.slideAnimator = ObjectAnimator.ofFloat(textView, "translationY",
                -com.qiniu.droid.qcrash.QCrashUtils.dpToPx(26.0F), -com.qiniu.droid.qcrash.QCrashUtils.dpToPx(60.0F)).setDuration(1000L);
        barrage.slideAnimator.setInterpolator(new DecelerateInterpolator());
        barrage.slideAnimator.start();
        barrage.slideAnimator.addListener(new BarrageAlphaListener(barrage, textView));
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
