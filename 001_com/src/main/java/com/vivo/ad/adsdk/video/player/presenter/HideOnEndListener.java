/*
 * Animator listener that leaves the given view INVISIBLE, keeping its layout space, whether the
 * animation ends or is cancelled.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.animation.Animator;
import android.view.View;

public class HideOnEndListener implements Animator.AnimatorListener {
    public final View view;

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    public HideOnEndListener(IncentiveAdDownloadPresenter2 incentiveAdDownloadPresenter2, View view2) {
        this.view = view2;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Cancel hides the view too, so an interrupted animation never leaves it shown.
        this.view.setVisibility(View.INVISIBLE);
    }
}
