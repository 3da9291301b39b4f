/*
 * Touch listener that hands each event and its view to the presenter's updateTouchPosition.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.view.MotionEvent;
import android.view.View;

public final class PresenterTouchListener implements View.OnTouchListener {
    public final IncentiveAdDownloadPresenter2 presenter;

    public PresenterTouchListener(IncentiveAdDownloadPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override public final boolean onTouch(View view, MotionEvent motionEvent) {
        presenter.updateTouchPosition(motionEvent, view);
        // False means the event is not consumed, so normal view handling goes on.
        return false;
    }
}
