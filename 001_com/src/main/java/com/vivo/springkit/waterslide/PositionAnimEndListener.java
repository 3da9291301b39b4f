package com.vivo.springkit.waterslide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the eased horizontal move (positionAnimator).
 */
public final class PositionAnimEndListener extends AnimatorListenerAdapter {
    public final WaterSlideAnimEdgeHelper target;

    public PositionAnimEndListener(WaterSlideAnimEdgeHelper helper) {
        this.target = helper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        WaterSlideAnimEdgeHelper helper = this.target;
        // The end is reported once, when nothing else of the helper still runs.
        if (helper.isIdle() && helper.animationActive) {
            helper.endAnimation(false);
        }
    }
}
