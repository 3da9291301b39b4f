/*
 * Dismisses the bookshelf rename dialog when the edit dialog view's cancel control is tapped. It
 * reaches the dialog through the owner's callback and the bookshelf fragment behind it.
 */
package com.vivo.vreader.dialog;

import android.view.View;

import com.vivo.vreader.novel.bookshelf.fragment.BookshelfItemCallback;
import com.vivo.vreader.novel.bookshelf.ui.InputDialogListener;

/** 取消重命名，关闭弹窗 */
public class CancelClickListener implements View.OnClickListener {

    public final CustomEditDialogView owner;

    /** CustomEditDialogView 重命名弹窗视图*/
    public CancelClickListener(CustomEditDialogView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Object callback = owner.callback;
        // The callback must be an InputDialogListener whose own callback is a
        // BookshelfItemCallback, otherwise the casts throw ClassCastException. A null callback
        // makes the tap do nothing.
        if (callback != null) {
            ((BookshelfItemCallback) ((InputDialogListener) callback).callback)
                    .owner.renameDialogHelper.dialog.dismiss();
        }
    }

}
