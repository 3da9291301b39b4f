/*
 * An update listener for a padding animation of the dynamic card. On each frame it reads the
 * animated value and, when a card listener is set, the card's height and top padding.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.ValueAnimator;

import com.vivo.ad.adsdk.video.player.presenter.DynamicCardListener;

import java.util.Objects;

public final class DynamicViewPaddingListener implements ValueAnimator.AnimatorUpdateListener {
    public final AdIncentiveDynamicView dynamicView;

    public DynamicViewPaddingListener(AdIncentiveDynamicView adIncentiveDynamicView) {
        this.dynamicView = adIncentiveDynamicView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AdIncentiveDynamicView adIncentiveDynamicView = this.dynamicView;
        // A null dynamic view fails here with NullPointerException.
        Objects.requireNonNull(adIncentiveDynamicView);
        ((Float) valueAnimator.getAnimatedValue()).floatValue();
        AdIncentiveDynamicView.CardListener cardListener = adIncentiveDynamicView.cardListener;
        if (cardListener != null) {
            adIncentiveDynamicView.getHeight();
            adIncentiveDynamicView.getPaddingTop();
            DynamicCardListener dynamicCardListener = (DynamicCardListener) cardListener;
        }
    }
}
