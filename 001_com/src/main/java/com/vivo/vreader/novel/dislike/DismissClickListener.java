/*
 * A shared, stateless click handler that closes whichever dialog it is attached to and ignores a
 * null dialog.
 */
package com.vivo.vreader.novel.dislike;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
