/*
 * Copies the ValueAnimator's Float value into offsetY, rounding it by adding 0.5 before the int
 * cast, and notifies listeners with the unchanged offsetX and 1 as the last argument.
 */
package com.vivo.springkit.waterslide;

import android.animation.ValueAnimator;

public final class FirstAxisUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WaterSlideAnimEdgeHelper target;
    public FirstAxisUpdateListener(WaterSlideAnimEdgeHelper helper) {
        this.target = helper;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        WaterSlideAnimBase base = this.target;
        int y = base.offsetY = (int) ((Float) animator.getAnimatedValue() + 0.5F);
        base.notifyUpdateListeners(base.offsetX, y, 1);
    }
}
