/*
 * Calls the listener's onCancel first and then dismisses, so the callback runs while the dialog is
 * still showing.
 */
package com.vivo.vreader.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final ConfirmDialog.ConfirmListener listener;
    public final ConfirmDialog dialog;
    public DismissClickListener(ConfirmDialog dialog, ConfirmDialog.ConfirmListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onCancel();
        dialog.dismiss();
    }
}
