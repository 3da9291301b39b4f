/*
 * Dialog button handler that closes the dialog it is attached to, whichever button was pressed.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;

public final class ShelfDismissClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so one shared instance can serve every dialog.
     */
    public static final ShelfDismissClickListener INSTANCE = new ShelfDismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = BookshelfFragment.DEFAULT_TAB;
        dialog.dismiss();
    }
}
