/*
 * Tracks offsetX along a horizontal DynamicAnimation and notifies listeners each frame. Once
 * offsetX drops below leftBound + edgeMargin, it cancels the animation, retargets a running linked
 * SpringMotion to linkedScale * linkedDistance * 0.1, and starts the horizontal scroller back to
 * that limit.
 */
package com.vivo.springkit.waterslide;

import com.vivo.springkit.google.DynamicAnimation;
import com.vivo.springkit.google.SpringMotion;

public final class StartBoundMoveListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final WaterSlideAnimEdgeHelper target;

    public StartBoundMoveListener(WaterSlideAnimEdgeHelper helper) {
        this.target = helper;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        WaterSlideAnimEdgeHelper helper = this.target;
        helper.offsetX = (int) (value + 0.5F);
        helper.notifyUpdateListeners(helper.offsetX, helper.offsetY, 1);
        // With leftBound 0 and edgeMargin 16 the limit is 16, so offsetX 15 triggers the handoff
        // and the scroller returns it to 16.
        if (helper.offsetX < (int) (helper.leftBound + helper.edgeMargin + 0.5F)) {
            animation.cancel();
            SpringMotion motion = helper.linkedMotion;
            if (motion != null && motion.running) {
                motion.animateTo(helper.linkedScale * helper.linkedDistance * 0.1F);
            }
            helper.horizontalScroller.startXWaterBack(helper.offsetX, (int) (helper.leftBound + helper.edgeMargin + 0.5F), (int) velocity);
            helper.horizontalScroller.addListener(helper.horizontalScrollListener);
        }
    }
}
