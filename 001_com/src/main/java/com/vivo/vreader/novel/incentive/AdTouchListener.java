package com.vivo.vreader.novel.incentive;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Records where a touch on the dialog's ad area or video button went down and up (raw screen
 * coordinates), for the click report. The touch itself is not consumed.
 */
public class AdTouchListener implements View.OnTouchListener {
    public final IncentiveAdDialog dialog;

    public AdTouchListener(IncentiveAdDialog dialog) {
        this.dialog = dialog;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            dialog.touchDownPoint[0] = (int) event.getRawX();
            dialog.touchDownPoint[1] = (int) event.getRawY();
        } else if (action == MotionEvent.ACTION_UP) {
            dialog.touchUpPoint[0] = (int) event.getRawX();
            dialog.touchUpPoint[1] = (int) event.getRawY();
        }
        return false;
    }
}
