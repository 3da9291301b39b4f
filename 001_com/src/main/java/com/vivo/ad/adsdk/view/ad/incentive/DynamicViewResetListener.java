/*
 * Clears all padding on the dynamic view when its reset animation ends. Before that, when a card
 * listener is set, it requires that listener to be a non-null DynamicCardListener and reads the
 * card's height and top padding.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.Animator;

import com.vivo.ad.adsdk.video.player.presenter.DynamicCardListener;

import java.util.Objects;

public class DynamicViewResetListener implements Animator.AnimatorListener {
    public final AdIncentiveDynamicView dynamicView;

    public DynamicViewResetListener(AdIncentiveDynamicView adIncentiveDynamicView) {
        this.dynamicView = adIncentiveDynamicView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        AdIncentiveDynamicView.CardListener cardListener = this.dynamicView.cardListener;
        if (cardListener != null) {
            // The cast throws ClassCastException if the card listener is some other
            // implementation.
            Objects.requireNonNull((DynamicCardListener) cardListener);
        }
        AdIncentiveDynamicView adIncentiveDynamicView = this.dynamicView;
        AdIncentiveDynamicView.CardListener cardListener2 = adIncentiveDynamicView.cardListener;
        if (cardListener2 != null) {
            adIncentiveDynamicView.getHeight();
            this.dynamicView.getPaddingTop();
            Objects.requireNonNull((DynamicCardListener) cardListener2);
        }
        // Padding is zeroed on every end, with or without a card listener. Android also calls
        // onAnimationEnd after a cancel, so a cancelled reset still clears the padding.
        this.dynamicView.setPadding(0, 0, 0, 0);
        Objects.requireNonNull(this.dynamicView);
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }
}
