/*
 * On each ValueAnimator frame the animated Float is rounded, e.g. 7.5 becomes 8, and stored in
 * offsetX. Listeners then get the new x with the current offsetY and 1 as the last argument.
 */
package com.vivo.springkit.waterslide;

import android.animation.ValueAnimator;

/**
 * AnimatorUpdateListener that moves the x position to the animated value
 */
public final class HorizontalOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    public final WaterSlideAnimEdgeHelper target;
    public HorizontalOffsetListener(WaterSlideAnimEdgeHelper helper) {
        this.target = helper;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        WaterSlideAnimBase base = this.target;
        base.offsetX = (int) ((Float) animator.getAnimatedValue() + 0.5F);
        base.notifyUpdateListeners(base.offsetX, base.offsetY, 1);
    }
}
