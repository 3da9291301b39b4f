package com.vivo.springkit.waterslide;

import com.vivo.springkit.google.DynamicAnimation;

/**
 * Calls endAnimation(false) once a DynamicAnimation ends uncancelled, while the helper is idle and
 * animationActive is still true; otherwise it does nothing.
 */
public final class ReboundEndListener implements DynamicAnimation.OnAnimationEndListener {
    public final WaterSlideAnimEdgeHelper target;
    public ReboundEndListener(WaterSlideAnimEdgeHelper helper) {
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
