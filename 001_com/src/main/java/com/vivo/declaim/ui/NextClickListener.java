/*
 * On a click, asks the shared DeclaimController for the next article; playNext checks hasNext, so
 * on the list's last article the click has no effect.
 */
package com.vivo.declaim.ui;

import android.view.View;

import com.vivo.declaim.control.DeclaimController;

/**
 * Reads the next article of the list.
 */
public class NextClickListener implements View.OnClickListener {
    public final ReadDetailActivity activity;

    public NextClickListener(ReadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeclaimController.getInstance().playNext();
    }
}
