/*
 * Dismisses whichever dialog it is attached to when its button is clicked; it keeps no state, so
 * one shared instance can serve any number of dialogs.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
