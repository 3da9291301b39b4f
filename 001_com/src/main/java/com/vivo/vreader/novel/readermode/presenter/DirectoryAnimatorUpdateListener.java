package com.vivo.vreader.novel.readermode.presenter;

import android.animation.ValueAnimator;

/** Slides the directory panel in as the show animation runs (0: hidden at the left, 1: shown). */
public class DirectoryAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ReadModeDirectoryPresenter presenter;

    public DirectoryAnimatorUpdateListener(ReadModeDirectoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        presenter.mView.setTranslationX(-presenter.panelWidth * (1f - fraction));
    }
}
