/*
 * Passes each touch on the sliding button into the download presenter's touch-position tracking.
 * It returns false, so normal touch handling continues.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.view.MotionEvent;
import android.view.View;

public final class SlidingButtonTouchListener implements View.OnTouchListener {
    public final IncentiveAdDownloadPresenter2 owner;

    public SlidingButtonTouchListener(IncentiveAdDownloadPresenter2 owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.owner.updateTouchPosition(motionEvent, view);
        return false;
    }
}
