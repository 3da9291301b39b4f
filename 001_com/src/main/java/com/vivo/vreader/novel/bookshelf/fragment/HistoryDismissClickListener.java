/*
 * A shared dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;

public final class HistoryDismissClickListener implements DialogInterface.OnClickListener {

    /**
     * The listener holds no state, so this single instance can serve every dialog.
     */
    public static final HistoryDismissClickListener INSTANCE = new HistoryDismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultValue = HistoryFragment.DEFAULT_TAB;
        dialog.dismiss();
    }
}
