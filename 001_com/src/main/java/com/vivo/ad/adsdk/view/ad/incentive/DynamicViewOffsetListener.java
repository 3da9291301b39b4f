/*
 * An update listener for an offset animation of the dynamic card. On each frame it reads the
 * animated value, and for values of zero or more, with a card listener set, it also reads the
 * card's height and top padding.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.ValueAnimator;

import com.vivo.ad.adsdk.video.player.presenter.DynamicCardListener;

import java.util.Objects;

public final class DynamicViewOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    public final AdIncentiveDynamicView dynamicView;

    public DynamicViewOffsetListener(AdIncentiveDynamicView adIncentiveDynamicView) {
        this.dynamicView = adIncentiveDynamicView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AdIncentiveDynamicView adIncentiveDynamicView = this.dynamicView;
        // A null dynamic view fails here with NullPointerException.
        Objects.requireNonNull(adIncentiveDynamicView);
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Negative values skip the card listener entirely; for example, -12 does nothing, while 0
        // or 5 go on to read the height.
        if (floatValue >= 0) {
            AdIncentiveDynamicView.CardListener cardListener = adIncentiveDynamicView.cardListener;
            if (cardListener != null) {
                adIncentiveDynamicView.getHeight();
                adIncentiveDynamicView.getPaddingTop();
                DynamicCardListener dynamicCardListener = (DynamicCardListener) cardListener;
            }
        }
    }
}
