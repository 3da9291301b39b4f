/*
 * On a click, calls finish on the ReadDetailActivity given at construction; nothing is sent to
 * DeclaimController, so its state is left as it is.
 */
package com.vivo.declaim.ui;

import android.view.View;

/**
 * Closes the reading screen; reading goes on.
 */
public class FinishClickListener implements View.OnClickListener {
    public final ReadDetailActivity activity;

    public FinishClickListener(ReadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
