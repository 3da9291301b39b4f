/*
 * Positive-button handler that only sets the owning AutoImportFragment's pendingPermission flag;
 * it neither dismisses nor reads the dialog.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;

/** 弹框的确认点击事件 */
public final class DialogPositiveListener implements DialogInterface.OnClickListener {
    public final AutoImportFragment mOwner;

    public DialogPositiveListener(AutoImportFragment f) { mOwner = f; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        mOwner.pendingPermission = true;
    }
}
