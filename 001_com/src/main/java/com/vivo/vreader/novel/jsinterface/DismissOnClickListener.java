/*
 * Stateless click listener that only dismisses the clicked dialog; the single shared INSTANCE can
 * serve any number of dialogs.
 */
package com.vivo.vreader.novel.jsinterface;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
