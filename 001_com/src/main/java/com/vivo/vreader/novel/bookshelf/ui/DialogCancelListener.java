/*
 * Closes the rename dialog on cancel by reaching it through the callback's owner, not through the
 * DialogInterface passed in.
 */
package com.vivo.vreader.novel.bookshelf.ui;

import android.content.DialogInterface;

import com.vivo.vreader.novel.bookshelf.fragment.BookshelfItemCallback;

public class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final InputDialogHelper.InputDialogCallback callback;

    public DialogCancelListener(InputDialogHelper listener,
                                InputDialogHelper.InputDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((BookshelfItemCallback) this.callback).owner.renameDialogHelper.dialog.dismiss();
    }
}
