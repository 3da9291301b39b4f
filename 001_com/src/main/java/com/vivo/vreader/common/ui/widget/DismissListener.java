package com.vivo.vreader.common.ui.widget;

import android.content.DialogInterface;

/** Hands {@link ElementDialog}'s dismissal to the dialog, which releases its web view. */
public class DismissListener implements DialogInterface.OnDismissListener {
    public final ElementDialog dialog;

    public DismissListener(ElementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        dialog.onDismiss(d);
    }
}
