/*
 * Moves offsetX along a horizontal DynamicAnimation and notifies listeners each frame. When
 * offsetX crosses the end limit, it cancels the animation and calls startXWaterBack toward that
 * limit.
 */
package com.vivo.springkit.waterslide;

import com.vivo.springkit.google.DynamicAnimation;
import com.vivo.springkit.google.SpringMotion;

public final class EndBoundReleaseListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final WaterSlideAnimEdgeHelper target;

    public EndBoundReleaseListener(WaterSlideAnimEdgeHelper helper) {
        this.target = helper;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        WaterSlideAnimEdgeHelper helper = this.target;
        helper.offsetX = (int) (value + 0.5F);
        helper.notifyUpdateListeners(helper.offsetX, helper.offsetY, 1);
        // The limit is compared unrounded here. With rightBound 1000, width 200 and edgeMargin 20,
        // offsetX 781 triggers but 780 does not, and the target below is 780.
        if (helper.offsetX > helper.rightBound - helper.width - helper.edgeMargin + 0.5F) {
            animation.cancel();
            SpringMotion motion = helper.linkedMotion;
            // A linked SpringMotion that is present and running is retargeted to linkedScale *
            // linkedDistance * 0.1 before the handoff.
            if (motion != null && motion.running) {
                motion.animateTo(helper.linkedScale * helper.linkedDistance * 0.1F);
            }
            helper.horizontalScroller.startXWaterBack(helper.offsetX, (int) (helper.rightBound - helper.width - helper.edgeMargin + 0.5F), (int) velocity);
            helper.horizontalScroller.addListener(helper.horizontalScrollListener);
        }
    }
}
