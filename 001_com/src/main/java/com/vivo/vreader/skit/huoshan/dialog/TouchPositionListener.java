/*
 * Touch listener on the card's root view that records each event's view-relative x/y in
 * localTouchPoint and its screen x/y in rawTouchPoint, truncated to int, for reportClick. It does
 * not consume the event.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class TouchPositionListener implements View.OnTouchListener {

    public final CpdDownloadDialog cpdDialog;

    public TouchPositionListener(CpdDownloadDialog cpdDialog) {
        this.cpdDialog = cpdDialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        cpdDialog.localTouchPoint[0] = (int) event.getX();
        cpdDialog.localTouchPoint[1] = (int) event.getY();
        cpdDialog.rawTouchPoint[0] = (int) event.getRawX();
        cpdDialog.rawTouchPoint[1] = (int) event.getRawY();
        return false;
    }
}
