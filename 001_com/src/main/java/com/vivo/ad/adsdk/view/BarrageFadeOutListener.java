package com.vivo.ad.adsdk.view;

import android.animation.Animator;
import android.widget.TextView;

/**
 * Last step of the barrage animation chain: once the item has faded out it is removed from the
 * barrage. A cancelled fade leaves the item in place.
 */
public class BarrageFadeOutListener implements Animator.AnimatorListener {

    public final BarrageView barrage;
    public final TextView textView;
    public boolean cancelled;

    public BarrageFadeOutListener(BarrageView barrage, TextView textView) {
        this.barrage = barrage;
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
        barrage.removeView(textView);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
