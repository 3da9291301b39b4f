/*
 * Outer-area touch listener that forwards each touch to the presenter for position tracking.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.view.MotionEvent;
import android.view.View;

public final class PresenterOuterTouchListener implements View.OnTouchListener {
    public final IncentiveAdDownloadPresenter2 presenter;

    public PresenterOuterTouchListener(IncentiveAdDownloadPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override public final boolean onTouch(View view, MotionEvent motionEvent) {
        presenter.updateTouchPosition(motionEvent, view);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
