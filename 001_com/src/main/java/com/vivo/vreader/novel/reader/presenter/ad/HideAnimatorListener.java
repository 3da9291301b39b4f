/*
 * Hides the pulse view when ButtonAnimationRunnable's animator ends or is cancelled.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.Animator;
import android.view.View;

public class HideAnimatorListener implements Animator.AnimatorListener {
    public final View view;

    public HideAnimatorListener(NewStyleAdPresenter newStyleAdPresenter, View view) {
        this.view = view;
    }
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // INVISIBLE keeps the view's layout space but leaves no captured button image on screen
        // after the pulses.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
