/*
 * Touch listener for the bottom download button. On each touch it saves the touch point in the
 * presenter and turns off the button's transparent background.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.adsdk.view.download.btn.TransparentBackgroundSetter;

public final class BottomButtonTouchListener implements View.OnTouchListener {
    public final IncentiveAdDownloadPresenter presenter;

    public BottomButtonTouchListener(IncentiveAdDownloadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        IncentiveAdDownloadPresenter presenter = this.presenter;
        presenter.recordTouchPosition(e, v);
        ((TransparentBackgroundSetter)presenter.bottomDownloadButton).setTransparentBackground(false);
        // Returning false leaves the event to the button, so its own click handling still runs.
        return false;
    }
}
