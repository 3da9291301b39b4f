/*
 * Stateless button handler that only dismisses its dialog, so the single DISMISS instance can be
 * shared.
 */
package com.vivo.vreader.novel.download.activity;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener DISMISS = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
