/*
 * Stateless shared listener for the dialog's neutral button that dismisses whichever dialog it is
 * clicked in.
 */
package com.vivo.vreader.novel.reader.dialog.view;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {

    public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
