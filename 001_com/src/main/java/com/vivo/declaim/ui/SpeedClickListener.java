/*
 * On a click, opens the speed choice dialog through ReadDetailActivity's static openSpeedDialog,
 * passing the activity it was built with.
 */
package com.vivo.declaim.ui;

import android.view.View;

/**
 * Opens the speed choice.
 */
public class SpeedClickListener implements View.OnClickListener {
    public final ReadDetailActivity activity;

    public SpeedClickListener(ReadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReadDetailActivity.openSpeedDialog(activity);
    }
}
