/*
 * Links the dynamic card's show animation to the layout and the barrage. On start, it re-anchors
 * the presenter's info view so the view's bottom sits on top of the dynamic card rather than on
 * the parent's bottom, then makes the card visible. On end, a barrage view that exists and has
 * items is reset with resetPosition(true), shown and started. Cancel does nothing itself, but
 * Android still calls onAnimationEnd afterwards, so the barrage can start in that case too.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.video.player.presenter.DynamicCardListener;

public class DynamicBarrageShowListener implements Animator.AnimatorListener {
    public final AdIncentiveDynamicView dynamicView;
    public final AdIncentiveBarrageView barrageView;

    public DynamicBarrageShowListener(AdIncentiveDynamicView adIncentiveDynamicView, AdIncentiveBarrageView adIncentiveBarrageView) {
        this.dynamicView = adIncentiveDynamicView;
        this.barrageView = adIncentiveBarrageView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        AdIncentiveBarrageView adIncentiveBarrageView = this.barrageView;
        // A null barrage view, or one without items, is left untouched, so no barrage appears for
        // it.
        if (adIncentiveBarrageView != null && adIncentiveBarrageView.hasItems()) {
            this.barrageView.resetPosition(true);
            this.barrageView.setVisibility(View.VISIBLE);
            this.barrageView.startBarrage();
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        AdIncentiveDynamicView.CardListener cardListener = this.dynamicView.cardListener;
        if (cardListener != null) {
            // The cast requires the card listener to be a DynamicCardListener; any other
            // implementation throws ClassCastException.
            View relativeLayout = ((DynamicCardListener) cardListener).presenter.infoView;
            if (relativeLayout != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) relativeLayout.getLayoutParams();
                // -1 is ConstraintLayout.LayoutParams.UNSET. It clears the bottom-to-bottom
                // constraint so that only the bottomToTop link to adsdk_dynamic_card positions the
                // info view.
                layoutParams.bottomToBottom = -1;
                layoutParams.bottomToTop = AdsdkResourceIds.adsdk_dynamic_card;
            }
        }
        // The card becomes visible only after the info view's constraints have been changed.
        this.dynamicView.setVisibility(View.VISIBLE);
    }
}
