/*
 * Clears the download button's colorAnimating flag when its colour animation stops, whether it is
 * cancelled or finishes.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.Animator;

public class DownloadButtonAnimFlagListener implements Animator.AnimatorListener {
    public final AdIncentiveDownloadButton button;

    public DownloadButtonAnimFlagListener(AdIncentiveDownloadButton adIncentiveDownloadButton) {
        this.button = adIncentiveDownloadButton;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        // Resetting on cancel as well as on end keeps the flag from staying true when the
        // animation is cut short.
        this.button.colorAnimating = false;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        this.button.colorAnimating = false;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }
}
