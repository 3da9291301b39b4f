/*
 * Shared click listener with no state that just dismisses the dialog it is attached to, so one
 * INSTANCE serves any number of dialogs.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final com.vivo.vreader.novel.bookshelf.fragment.DismissListener INSTANCE = new com.vivo.vreader.novel.bookshelf.fragment.DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = BookshelfFragment.DEFAULT_TAB;
        // 关闭对话框
        dialog.dismiss();
    }
}
