/*
 * Keeps the barrage in step with the dynamic card's show or hide animation. For a hide, the end of
 * the animation sets the barrage GONE and stops it. For a show, a barrage that is currently GONE
 * and has items is reset with resetPosition(false), made visible and started. A null barrage skips
 * all of this. On start, the listener only requires the presenter to be non-null.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.Animator;

import android.view.View;
import com.vivo.ad.adsdk.video.player.presenter.DynamicCardListener;

import java.util.Objects;

public class DynamicViewAnimListener implements Animator.AnimatorListener {
    public final AdIncentiveDynamicView dynamicView;
    public final boolean hide;
    public final AdIncentiveBarrageView barrageView;

    public DynamicViewAnimListener(AdIncentiveDynamicView adIncentiveDynamicView, boolean z, AdIncentiveBarrageView adIncentiveBarrageView) {
        this.dynamicView = adIncentiveDynamicView;
        this.hide = z;
        this.barrageView = adIncentiveBarrageView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        AdIncentiveBarrageView adIncentiveBarrageView = this.barrageView;
        if (adIncentiveBarrageView != null) {
            if (this.hide) {
                adIncentiveBarrageView.setVisibility(View.GONE);
                this.barrageView.stopBarrage();
            } else if (adIncentiveBarrageView.getVisibility() == 8 && this.barrageView.hasItems()) {
                this.barrageView.resetPosition(false);
                this.barrageView.setVisibility(View.VISIBLE);
                this.barrageView.startBarrage();
            }
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        AdIncentiveDynamicView.CardListener cardListener = this.dynamicView.cardListener;
        if (cardListener != null) {
            // The presenter must be non-null, and the card listener must be a DynamicCardListener,
            // or this throws.
            Objects.requireNonNull(((DynamicCardListener) cardListener).presenter);
        }
    }
}
