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
        helper.currentX = (int) (value + 0.5F);
        helper.updatePosition(helper.currentX, helper.currentY, 1);
        if (helper.currentX > helper.maxX - helper.width - helper.margin + 0.5F) {
            animation.c();
            SpringMotion motion = helper.linkedMotion;
            if (motion != null && motion.running) {
                // A running linked motion is retargeted to a tenth of linkedScale times
                // linkedDistance. For example, 2 × 300 × 0.1 = 60.
                motion.animateTo(helper.linkedScale * helper.linkedDistance * 0.1F);
            }
            // Springs back to the rounded end bound, maxX - width - margin, and keeps the current
            // velocity.
            helper.scrollerX.springBackX(helper.currentX, (int) (helper.maxX - helper.width - helper.margin + 0.5F), (int) velocity);
            helper.scrollerX.setCallback(helper.callbackX);
        }
    }
}
