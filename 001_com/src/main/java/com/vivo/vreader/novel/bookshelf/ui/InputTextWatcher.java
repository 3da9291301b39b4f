/*
 * Keeps the edit dialog's right button and clear control in step with the field. When the field
 * has text they are enabled and visible; when it is empty they are disabled and hidden.
 */
package com.vivo.vreader.novel.bookshelf.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.vivo.vreader.dialog.CustomEditDialogView;

public class InputTextWatcher implements TextWatcher {

    public final EditText editText;
    public final CustomEditDialogView dialog;

    public InputTextWatcher(InputDialogHelper listener, EditText editText, CustomEditDialogView dialog) {
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole field is checked on each change, so deleting the last char disables the button
        // at once.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            dialog.rightButton.setEnabled(false);
            // INVISIBLE rather than GONE keeps the clear control's space, so the layout does not
            // shift as text comes and goes.
            dialog.setClearVisibility(View.INVISIBLE);
        } else {
            dialog.rightButton.setEnabled(true);
            dialog.setClearVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing.
    }
}
