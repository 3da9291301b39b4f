/*
 * On a click, asks the shared DeclaimController instance to play the previous article of the list.
 */
package com.vivo.declaim.ui;

import android.view.View;

import com.vivo.declaim.control.DeclaimController;

/**
 * Reads the previous article of the list.
 */
public class PreviousClickListener implements View.OnClickListener {
    public final ReadDetailActivity activity;

    public PreviousClickListener(ReadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through the controller singleton, not through the stored activity.
        DeclaimController.getInstance().playPrevious();
    }
}
