/*
 * Stores each touch on the replay view in its touchPosition, as the view's position plus the
 * touched view's position plus the event offset, truncated to int. Returning false lets the touch
 * go on to the click handlers.
 */
package com.vivo.ad.adsdk.view.impl;

import android.view.MotionEvent;
import android.view.View;

public final class ReplayTouchListener implements View.OnTouchListener {
    public final AdVideoReplayView replayView;

    public ReplayTouchListener(AdVideoReplayView replayView) {
        this.replayView = replayView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        AdVideoReplayView replayView = this.replayView;
        replayView.touchPosition[0] = (int) ((replayView.getX() + (v.getX() + event.getX())));
        AdVideoReplayView replayViewRef = this.replayView;
        replayViewRef.touchPosition[1] = (int) ((replayViewRef.getY() + (v.getY() + event.getY())));
        return false;
    }
}
