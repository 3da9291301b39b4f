/*
 * Shared click listener that dismisses whichever dialog reports the click, so one instance serves
 * every dialog that uses it.
 */
package com.vivo.vreader.novel.bookshelf.dialog;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
