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
        base.currentX = (int) (value + 0.5F);
        base.updatePosition(base.currentX, base.currentY, 1);
        // Triggers only below minX itself, but springs back to minX + margin. For example, minX 0
        // with margin 20 sends x from -5 back to 20, keeping velocity.
        if (base.currentX < (int) (base.minX + 0.5F)) {
            animation.c();
            base.scrollerX.springBackX(base.currentX, (int) (base.minX + base.margin + 0.5F), (int) velocity);
            base.scrollerX.setCallback(base.callbackX);
        }
    }
}
