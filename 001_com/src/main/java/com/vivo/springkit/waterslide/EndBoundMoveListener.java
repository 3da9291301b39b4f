/*
 * Follows a horizontal DynamicAnimation by writing each frame's rounded value into offsetX and
 * notifying listeners. It hands off to the horizontal scroller once offsetX passes the end limit
 * rightBound - width - edgeMargin.
 */
package com.vivo.springkit.waterslide;

import com.vivo.springkit.google.DynamicAnimation;

public final class EndBoundMoveListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final WaterSlideAnimEdgeHelper target;

    public EndBoundMoveListener(WaterSlideAnimEdgeHelper helper) {
        this.target = helper;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        WaterSlideAnimBase base = this.target;
        // Adding 0.5 before the int cast rounds positive values, e.g. 12.6 becomes 13.
        base.offsetX = (int) (value + 0.5F);
        base.notifyUpdateListeners(base.offsetX, base.offsetY, 1);
        // Past the end bound: stop this animation and spring back inside it
        if (base.offsetX > (int) (base.rightBound - base.width - base.edgeMargin + 0.5F)) {
            animation.cancel();
            base.horizontalScroller.startXWaterBack(base.offsetX, (int) (base.rightBound - base.width - base.edgeMargin + 0.5F), (int) velocity);
            base.horizontalScroller.addListener(base.horizontalScrollListener);
        }
    }
}
