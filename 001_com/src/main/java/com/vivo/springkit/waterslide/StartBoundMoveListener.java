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
        helper.currentX = (int) (value + 0.5F);
        helper.updatePosition(helper.currentX, helper.currentY, 1);
        // The start bound is minX + margin, rounded. For example, minX 0 with margin 24 gives 24.
        // Below it, a running linked motion is retargeted and x springs back to the bound, keeping
        // velocity.
        if (helper.currentX < (int) (helper.minX + helper.margin + 0.5F)) {
            animation.c();
            SpringMotion motion = helper.linkedMotion;
            if (motion != null && motion.running) {
                motion.animateTo(helper.linkedScale * helper.linkedDistance * 0.1F);
            }
            helper.scrollerX.springBackX(helper.currentX, (int) (helper.minX + helper.margin + 0.5F), (int) velocity);
            helper.scrollerX.setCallback(helper.callbackX);
        }
    }
}
