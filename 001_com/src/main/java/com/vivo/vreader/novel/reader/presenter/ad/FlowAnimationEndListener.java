/*
 * Hides the bottom ad's Lottie flow view when its animation ends or is cancelled.
 * BottomButtonAnimTask makes the view visible before playing, so it shows only while the flow
 * runs. Start and repeat events are ignored.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.Animator;
import android.view.View;

public class FlowAnimationEndListener implements Animator.AnimatorListener {

    public final ReaderBottomAdPresenter presenter;

    public FlowAnimationEndListener(ReaderBottomAdPresenter bottomAdPresenter) {
        this.presenter = bottomAdPresenter;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        presenter.flowAnimationView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        presenter.flowAnimationView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
