/*
 * Handles the cancel button of AdActivationDialog. It dismisses the dialog, forwards the click to
 * the caller's listener if one was given, and reports click area 1.
 */
package com.vivo.vreader.novel.ad.activation;

import android.app.AlertDialog;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final AdActivationDialog dialog;

    @Override
    public final void onClick(View view) {
        AdActivationDialog adActivationDialog = this.dialog;
        AlertDialog alertDialog = adActivationDialog.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // The caller's listener receives the same view that was clicked, before the click is
        // reported.
        View.OnClickListener onClickListener = adActivationDialog.clickListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        adActivationDialog.reportClick(1);
    }

    public CancelClickListener(AdActivationDialog adActivationDialog) {
        this.dialog = adActivationDialog;
    }
}
