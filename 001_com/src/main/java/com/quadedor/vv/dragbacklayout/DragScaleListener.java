/*
 * Copies each animated value into the drag view's dragScale and lastScale, only while isAnimating
 * is set, without redrawing.
 */
package com.quadedor.vv.dragbacklayout;

import android.animation.ValueAnimator;

/**
 * 动画时scale变化
 */

public class DragScaleListener implements ValueAnimator.AnimatorUpdateListener {

    public final DragVideoDetailView view;

    public DragScaleListener(DragVideoDetailView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (view.isAnimating) {
            // Requires a float-valued animator; lastScale tracks dragScale so both hold the latest
            // frame's value.
            view.dragScale = (Float) animation.getAnimatedValue();
            view.lastScale = view.dragScale;
        }
    }
}
