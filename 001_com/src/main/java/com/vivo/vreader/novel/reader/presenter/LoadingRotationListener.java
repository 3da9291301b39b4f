/*
 * On every frame of the LoadingPresenter animator, applies the animated value, a Float angle in
 * degrees, to the loading image's rotation.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.animation.ValueAnimator;

public class LoadingRotationListener implements ValueAnimator.AnimatorUpdateListener {
    public final LoadingPresenter loadingView;

    public LoadingRotationListener(LoadingPresenter loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = (Float) valueAnimator.getAnimatedValue();
        loadingView.loadingImage.setRotation(f);
    }
}
