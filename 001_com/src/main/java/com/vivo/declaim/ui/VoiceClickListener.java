/*
 * On a click, opens the voice choice dialog through ReadDetailActivity's static openVoiceDialog,
 * passing the activity it was built with.
 */
package com.vivo.declaim.ui;

import android.view.View;

/**
 * Opens the voice choice.
 */
public class VoiceClickListener implements View.OnClickListener {
    public final ReadDetailActivity activity;

    public VoiceClickListener(ReadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReadDetailActivity.openVoiceDialog(activity);
    }
}
