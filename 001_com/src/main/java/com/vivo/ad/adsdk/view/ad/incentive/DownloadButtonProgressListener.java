/*
 * On each frame, stores the animator's current colour in the button's transStyleBgColor and
 * invalidates the button so its next draw uses that colour.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.ValueAnimator;

public class DownloadButtonProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final AdIncentiveDownloadButton button;

    public DownloadButtonProgressListener(AdIncentiveDownloadButton adIncentiveDownloadButton) {
        this.button = adIncentiveDownloadButton;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires the animator to produce Integer values, such as those from ofInt or
        // ofArgb.
        this.button.transStyleBgColor = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.button.invalidate();
    }
}
