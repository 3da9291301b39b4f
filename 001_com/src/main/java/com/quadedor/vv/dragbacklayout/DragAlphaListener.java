/*
 * Copies each animated value into the drag view's dragAlpha and lastAlpha, but only while the
 * view's isAnimating flag is set; it triggers no redraw.
 */
package com.quadedor.vv.dragbacklayout;

import android.animation.ValueAnimator;

/**
 * 动画时alpha变化
 */

public class DragAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    public final DragVideoDetailView view;

    public DragAlphaListener(DragVideoDetailView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (view.isAnimating) {
            // The cast to Float means the animator must produce float values; an int animator
            // would throw ClassCastException here.
            view.dragAlpha = (Float) animation.getAnimatedValue();
            view.lastAlpha = view.dragAlpha;
        }
    }
}
