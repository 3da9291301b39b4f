/*
 * Shared dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package com.vivo.vreader.novel.comment.me.comment;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
