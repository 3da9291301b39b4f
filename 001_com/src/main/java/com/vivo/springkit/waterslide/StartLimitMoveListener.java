/*
 * Moves offsetX with a horizontal DynamicAnimation and notifies listeners each frame. It switches
 * to the horizontal scroller when offsetX goes below leftBound.
 */
package com.vivo.springkit.waterslide;

import com.vivo.springkit.google.DynamicAnimation;

public final class StartLimitMoveListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final WaterSlideAnimEdgeHelper target;

    public StartLimitMoveListener(WaterSlideAnimEdgeHelper helper) {
        this.target = helper;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        WaterSlideAnimBase base = this.target;
        base.offsetX = (int) (value + 0.5F);
        base.notifyUpdateListeners(base.offsetX, base.offsetY, 1);
        // The trigger is leftBound itself, but the return target adds edgeMargin. With leftBound 0
        // and edgeMargin 16, offsetX -3 springs back to 16.
        if (base.offsetX < (int) (base.leftBound + 0.5F)) {
            animation.cancel();
            base.horizontalScroller.startXWaterBack(base.offsetX, (int) (base.leftBound + base.edgeMargin + 0.5F), (int) velocity);
            base.horizontalScroller.addListener(base.horizontalScrollListener);
        }
    }
}
