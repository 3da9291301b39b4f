package com.vivo.content.common.ui.module.passwordauth;

import android.view.View;

/** The back button of the auth page: the caller is told the auth was cancelled. */
public class BackClickListener implements View.OnClickListener {
    public final OpenAuthActivity activity;

    public BackClickListener(OpenAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishAuthCancelled();
    }
}
