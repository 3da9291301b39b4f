/*
 * Holds the helper, the edit field and the caller's InputDialogCallback. showDialog creates a new
 * one for each dialog and sets it on the CustomEditDialogView as its EditDialogCallback.
 */
package com.vivo.vreader.novel.bookshelf.ui;

import android.widget.EditText;

import com.vivo.vreader.dialog.CustomEditDialogView;

public class InputDialogListener implements CustomEditDialogView.EditDialogCallback {

    public final InputDialogHelper owner;
    public final EditText editText;
    public final InputDialogHelper.InputDialogCallback callback;

    public InputDialogListener(InputDialogHelper listener,
                               EditText editText,
                               InputDialogHelper.InputDialogCallback callback) {
        this.owner = listener;
        this.editText = editText;
        this.callback = callback;
    }
}
