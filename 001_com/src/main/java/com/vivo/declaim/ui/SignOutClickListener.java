/*
 * On a click, pauses reading through the shared DeclaimController and then finishes the reading
 * screen it was built with.
 */
package com.vivo.declaim.ui;

import android.view.View;

import com.vivo.declaim.control.DeclaimController;

/**
 * Stops reading the articles and closes the reading screen.
 */
public class SignOutClickListener implements View.OnClickListener {
    public final ReadDetailActivity activity;

    public SignOutClickListener(ReadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reading is paused first, so it stops before the screen closes.
        DeclaimController.getInstance().pausePlay();
        activity.finish();
    }
}
