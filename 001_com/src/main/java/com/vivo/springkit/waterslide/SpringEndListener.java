package com.vivo.springkit.waterslide;

import com.vivo.springkit.google.DynamicAnimation;

/**
 * Calls endAnimation(false) when a DynamicAnimation completes without cancellation and the helper
 * is both idle and still marked animationActive.
 */
public final class SpringEndListener implements DynamicAnimation.OnAnimationEndListener {
    public final WaterSlideAnimEdgeHelper target;
    public SpringEndListener(WaterSlideAnimEdgeHelper helper) {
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
