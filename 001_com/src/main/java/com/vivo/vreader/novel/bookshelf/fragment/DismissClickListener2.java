package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;

/**
 * Dismisses the dialog whichever button was pressed. It keeps no state, so one shared instance
 * serves all dialogs.
 */
public final class DismissClickListener2 implements DialogInterface.OnClickListener {

    public static final DismissClickListener2 INSTANCE = new DismissClickListener2();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultValue = HistoryFragment.DEFAULT_TAB;
        dialog.dismiss();
    }
}
