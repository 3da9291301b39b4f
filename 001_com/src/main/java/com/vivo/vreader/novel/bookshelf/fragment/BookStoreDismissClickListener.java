/*
 * Dialog button handler that closes the dialog it is attached to, whichever button was pressed.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;

public final class BookStoreDismissClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so one shared instance can serve every dialog.
     */
    public static final BookStoreDismissClickListener INSTANCE = new BookStoreDismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = ManualImportFragment.DEFAULT_VALUE;
        dialog.dismiss();
    }
}
