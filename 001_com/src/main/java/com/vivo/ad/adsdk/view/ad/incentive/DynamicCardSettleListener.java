package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.Animator;
import android.view.View;

/**
 * End of the dynamic card's settle step: the card rests at translationY 0, and the parent is laid
 * out again so the views anchored to the card (the info container re-anchored when the rise
 * started) take their new places.
 */
public class DynamicCardSettleListener implements Animator.AnimatorListener {
    public final AdIncentiveDynamicView dynamicView;

    public DynamicCardSettleListener(AdIncentiveDynamicView dynamicView) {
        this.dynamicView = dynamicView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (dynamicView.getParent() instanceof View) {
            ((View) dynamicView.getParent()).requestLayout();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
