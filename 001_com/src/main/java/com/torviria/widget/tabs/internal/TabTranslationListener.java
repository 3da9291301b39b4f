/*
 * Writes each animated value into a view's vertical translation. The animator must produce Float
 * values, or the cast fails.
 */
package com.torviria.widget.tabs.internal;

import android.animation.ValueAnimator;
import android.view.View;

public class TabTranslationListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public TabTranslationListener(VTabLayoutInternal vTabLayoutInternal, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float translationY = (Float) valueAnimator.getAnimatedValue();
        this.view.setTranslationY(translationY);
    }
}
