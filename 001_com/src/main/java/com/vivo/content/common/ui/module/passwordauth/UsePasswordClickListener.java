package com.vivo.content.common.ui.module.passwordauth;

import android.view.View;

/** "Use password" on the auth page: switches to the device credential check. */
public class UsePasswordClickListener implements View.OnClickListener {
    public final OpenAuthActivity activity;

    public UsePasswordClickListener(OpenAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSystemAuth();
    }
}
