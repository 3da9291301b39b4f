/*
 * Stateless listener that only dismisses the clicked dialog; the one shared INSTANCE serves every
 * dialog that uses it.
 */
package com.vivo.vreader.novel.jsinterface;

import android.content.DialogInterface;

public final class SharedDismissListener implements DialogInterface.OnClickListener {
    public static final SharedDismissListener INSTANCE = new SharedDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
