package com.vivo.springkit.waterslide;

import com.vivo.springkit.google.DynamicAnimation;

/**
 * When a DynamicAnimation ends without being cancelled, it calls endAnimation(false) on the
 * helper, but only if the helper is idle and animationActive is set.
 */
public final class FlingEndListener implements DynamicAnimation.OnAnimationEndListener {
    public final WaterSlideAnimEdgeHelper target;
    public FlingEndListener(WaterSlideAnimEdgeHelper helper) {
        this.target = helper;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        WaterSlideAnimEdgeHelper helper = this.target;
        if (!canceled && helper.isIdle() && helper.animationActive) {
            helper.endAnimation(false);
        }
    }
}
