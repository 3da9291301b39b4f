/*
 * On each frame, sets the info view's moveUpLayout height to the animator's value, so that layout
 * grows or shrinks with the animation.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.ValueAnimator;

public final class InfoViewHeightListener implements ValueAnimator.AnimatorUpdateListener {
    public final AdIncentiveInfoView infoView;

    public InfoViewHeightListener(AdIncentiveInfoView adIncentiveInfoView) {
        this.infoView = adIncentiveInfoView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AdIncentiveInfoView adIncentiveInfoView = this.infoView;
        // The cast requires Integer values, such as those from ValueAnimator.ofInt; a Float
        // animator would throw.
        adIncentiveInfoView.moveUpLayout.getLayoutParams().height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        // Changing LayoutParams alone does not re-measure the view; requestLayout makes the new
        // height take effect.
        adIncentiveInfoView.moveUpLayout.requestLayout();
    }
}
