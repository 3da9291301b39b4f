/*
 * Writes the ValueAnimator's rounded Float value into offsetX every frame and notifies listeners
 * with the current offsetY, passing 2 as the last argument.
 */
package com.vivo.springkit.waterslide;

import android.animation.ValueAnimator;

public final class ScrollAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final WaterSlideAnimBase target;
    public ScrollAnimatorUpdater(WaterSlideAnimBase base) {
        this.target = base;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        WaterSlideAnimBase base = this.target;
        base.offsetX = (int) ((Float) animator.getAnimatedValue() + 0.5F);
        base.notifyUpdateListeners(base.offsetX, base.offsetY, 2);
    }
}
