/*
 * Dialog button handler that forwards the click to its DialogHolder's clickListener, when one is
 * set, and then has the holder dismiss the dialog.
 */
package com.vivo.vreader.dialog;

import android.content.DialogInterface;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {

    public final DialogHolder owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (owner.clickListener != null) {
            owner.clickListener.onClick(dialog, which);
        }
        // Dismissal runs after the forwarded callback, and it runs even when no clickListener is
        // set.
        owner.dismissDialog();
    }

    public DialogButtonClickListener(DialogHolder owner) {
        this.owner = owner;
    }
}
