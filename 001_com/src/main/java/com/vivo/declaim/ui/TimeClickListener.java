/*
 * On a click, opens the sleep timer dialog through ReadDetailActivity's static openTimerDialog,
 * passing the activity it was built with.
 */
package com.vivo.declaim.ui;

import android.view.View;

/**
 * Opens the sleep timer choice.
 */
public class TimeClickListener implements View.OnClickListener {
    public final ReadDetailActivity activity;

    public TimeClickListener(ReadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReadDetailActivity.openTimerDialog(activity);
    }
}
