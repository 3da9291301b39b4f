/*
 * Relays the vertical scroller's callbacks into the edge helper. An update copies the scroller's Y
 * position into offsetY and reports it with the current offsetX and state 1. A stop ends the
 * animation only when every motion of the helper is idle.
 */
package com.vivo.springkit.waterslide;

import com.vivo.springkit.scorller.OverScrollCallback;

public class VerticalScrollerListener implements OverScrollCallback {
    public final WaterSlideAnimEdgeHelper edgeHelper;

    public VerticalScrollerListener(WaterSlideAnimEdgeHelper animHelper) {
        this.edgeHelper = animHelper;
    }

    @Override // com.vivo.springkit.scorller.OverScrollCallback
    public void stop() {
        // Unlike the horizontal relay, this stop cancels no fling.
        if (this.edgeHelper.isIdle() && this.edgeHelper.animationActive) {
            this.edgeHelper.endAnimation(false);
        }
    }

    @Override // com.vivo.springkit.scorller.OverScrollCallback
    public void update() {
        WaterSlideAnimEdgeHelper waterSlideAnimEdgeHelper = this.edgeHelper;
        int currY = waterSlideAnimEdgeHelper.offsetY = waterSlideAnimEdgeHelper.verticalScroller.scrollerY.currentPosition;
        waterSlideAnimEdgeHelper.notifyUpdateListeners(waterSlideAnimEdgeHelper.offsetX, currY, 1);
    }
}
