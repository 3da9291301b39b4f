/*
 * Animator listener that sets the panel's translation to the animated fraction times startY and
 * reports it as drag progress.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class ScaledTranslationListener implements ValueAnimator.AnimatorUpdateListener {

    public final BaseHalfReaderController presenter;

    /**
     * The translation that the animated value scales; example: startY 800 and value 0.25 give 200.
     */
    public final float startY;

    public ScaledTranslationListener(BaseHalfReaderController presenter, float startY) {
        this.presenter = presenter;
        this.startY = startY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        BaseHalfReaderController presenter = this.presenter;
        float startY = this.startY;
        Objects.requireNonNull(presenter);
        float translationY = (Float) valueAnimator.getAnimatedValue() * startY;
        presenter.bookInfoContainer.setTranslationY(translationY);
        presenter.onDragProgress(translationY);
    }
}
