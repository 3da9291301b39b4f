/*
 * Writes each animated value into the view's y offset while isAnimating is set; it does not
 * redraw, leaving that to another listener.
 */
package com.quadedor.vv.dragbacklayout;

import android.animation.ValueAnimator;

/**
 * 动画时Y轴偏移量变化
 */

public class DragOffsetListener implements ValueAnimator.AnimatorUpdateListener {

    public final DragVideoDetailView view;

    public DragOffsetListener(DragVideoDetailView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (view.isAnimating) {
            // Unboxes via Integer, so the animator must produce int values; a float animator would
            // throw ClassCastException.
            view.y = (int) animation.getAnimatedValue();
        }
    }
}
