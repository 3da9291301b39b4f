/*
 * Handles taps on the rename field. The first tap after showDialog selects all of the text, and
 * every tap shows the cursor and the soft keyboard.
 */
package com.vivo.vreader.novel.bookshelf.ui;

import android.content.Context;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextClickListener implements View.OnClickListener {

    public final InputDialogHelper owner;
    public final EditText editText;

    public EditTextClickListener(InputDialogHelper listener, EditText editText) {
        this.owner = listener;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // selectAllPending is static and showDialog sets it, so clearing it here makes the
        // select-all happen once per shown dialog.
        if (InputDialogHelper.selectAllPending) {
            InputDialogHelper.selectAllPending = false;
            String text = editText.getText().toString();
            Selection.setSelection(editText.getText(), 0, text.length());
        }

        editText.setCursorVisible(true);
        // The service comes from the owner's activity, so owner.activity must not be null.
        InputMethodManager imm =
                (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
