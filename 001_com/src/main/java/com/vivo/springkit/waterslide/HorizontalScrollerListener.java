/*
 * Relays the horizontal scroller's callbacks into the edge helper. Each update copies the
 * scroller's X position into offsetX and reports it to the update listeners with state 1. A stop
 * cancels the helper's vertical fling, then ends the whole animation once nothing else is moving.
 */
package com.vivo.springkit.waterslide;

import com.vivo.springkit.google.FlingAnimation;
import com.vivo.springkit.scorller.OverScrollCallback;

public class HorizontalScrollerListener implements OverScrollCallback {
    public final WaterSlideAnimEdgeHelper edgeHelper;

    public HorizontalScrollerListener(WaterSlideAnimEdgeHelper animHelper) {
        this.edgeHelper = animHelper;
    }

    @Override // com.vivo.springkit.scorller.OverScrollCallback
    public void stop() {
        FlingAnimation flingAnimation = this.edgeHelper.flingSpring;
        if (flingAnimation != null && flingAnimation.running) {
            flingAnimation.cancel();
        }
        // The animationActive check lets endAnimation run only once per release, because
        // onActionUp sets the flag back to true.
        if (this.edgeHelper.isIdle() && this.edgeHelper.animationActive) {
            this.edgeHelper.endAnimation(false);
        }
    }

    @Override // com.vivo.springkit.scorller.OverScrollCallback
    public void update() {
        WaterSlideAnimEdgeHelper waterSlideAnimEdgeHelper = this.edgeHelper;
        waterSlideAnimEdgeHelper.notifyUpdateListeners(waterSlideAnimEdgeHelper.offsetX = waterSlideAnimEdgeHelper.horizontalScroller.scrollerX.currentPosition, waterSlideAnimEdgeHelper.offsetY, 1);
    }
}
