/*
 * Touch listener for the end-screen download button that only saves the touch point in the
 * presenter for later click reports.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.view.MotionEvent;
import android.view.View;

public final class EndButtonTouchListener implements View.OnTouchListener {
    public final IncentiveAdDownloadPresenter presenter;

    public EndButtonTouchListener(IncentiveAdDownloadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        IncentiveAdDownloadPresenter presenter = this.presenter;
        presenter.recordTouchPosition(e, v);
        // Returning false lets the button still receive and handle the touch.
        return false;
    }
}
