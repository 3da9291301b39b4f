/*
 * Finishes the new-gift intro. When the Lottie animation ends, it hides the animation view, shows
 * the content container and starts the dialog's looping animations, mirroring BackKeyListener's
 * skip.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.Animator;
import android.view.View;

public class GiftAnimatorListener implements Animator.AnimatorListener {
    public final NewGiftDialog host;

    public GiftAnimatorListener(NewGiftDialog host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removing the key listener means a Back press after the intro no longer runs the skip
        // steps.
        host.dialog.setOnKeyListener(null);
        host.firstAnimateView.cancelAnimation();
        host.firstAnimateView.removeAllAnimatorListeners();
        host.firstAnimateView.setVisibility(View.GONE);
        host.contentContainer.setVisibility(View.VISIBLE);
        host.dialog.setCanceledOnTouchOutside(true);

        // Starts the endless background spin and, 200 ms later, the pulsing button image.
        host.startAnimations();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
