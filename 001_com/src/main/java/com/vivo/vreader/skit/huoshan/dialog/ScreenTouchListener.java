/*
 * Touch listener on the download button that stores the touch point plus the button's and root
 * view's x/y offsets in cpdDialog.screenLocation, truncated to int. It returns false, so the event
 * still reaches click handling.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class ScreenTouchListener implements View.OnTouchListener {

    public final CpdDownloadDialog cpdDialog;

    public ScreenTouchListener(CpdDownloadDialog cpdDialog) {
        this.cpdDialog = cpdDialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        cpdDialog.screenLocation[0] = (int) (event.getX() + v.getX() + cpdDialog.rootView.getX());
        cpdDialog.screenLocation[1] = (int) (event.getY() + v.getY() + cpdDialog.rootView.getY());
        return false;
    }
}
