/*
 * Drives offsetY from a vertical DynamicAnimation and notifies listeners each frame. When the
 * offset leaves the range topBound to bottomBound - height, it cancels the animation and calls
 * startYWaterBack toward the nearer bound.
 */
package com.vivo.springkit.waterslide;

import com.vivo.springkit.google.DynamicAnimation;

public final class OverScrollMoveListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final WaterSlideAnimEdgeHelper target;

    public OverScrollMoveListener(WaterSlideAnimEdgeHelper helper) {
        this.target = helper;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        WaterSlideAnimBase base = this.target;
        int y = base.offsetY = (int) (value + 0.5F);
        base.notifyUpdateListeners(base.offsetX, y, 1);
        int currentY = base.offsetY;
        // Outside the vertical bounds: stop this animation and spring back to the nearer bound
        if (currentY < (int) (base.topBound + 0.5F) || currentY > (int) (base.bottomBound - base.height + 0.5F)) {
            animation.cancel();
            int startY = base.offsetY;
            float minY = base.topBound;
            // Targets sit edgeMargin inside each bound. With topBound 0 and edgeMargin 24, y -10
            // returns to 24. With bottomBound 2000 and height 400, y 1650 passes 1600 and returns
            // to 1576.
            if (startY < (int) (minY + 0.5F)) {
                base.verticalScroller.startYWaterBack(startY, (int) (minY + base.edgeMargin + 0.5F), (int) velocity);
            } else {
                base.verticalScroller.startYWaterBack(startY, (int) (base.bottomBound - base.height - base.edgeMargin + 0.5F), (int) velocity);
            }
            base.verticalScroller.addListener(base.verticalScrollListener);
        }
    }
}
