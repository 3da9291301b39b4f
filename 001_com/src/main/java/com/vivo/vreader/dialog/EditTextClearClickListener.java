/*
 * Clears the rename dialog's input field and brings up the soft keyboard for it when the clear
 * control is tapped. It reaches the field through the owner's callback, cast to
 * InputDialogListener, and does nothing when that callback is null.
 */
package com.vivo.vreader.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.vivo.vreader.novel.bookshelf.ui.InputDialogListener;

/** 清空输入框并弹出软键盘 */
public class EditTextClearClickListener implements View.OnClickListener {

    public final CustomEditDialogView owner;

    /** CustomEditDialogView 重命名弹窗视图*/
    public EditTextClearClickListener(CustomEditDialogView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Object callback = owner.callback;
        if (callback != null) {
            InputDialogListener listener = (InputDialogListener) callback;
            Editable editableText = listener.editText.getEditableText();
            String text;
            if (editableText != null) {
                text = editableText.toString();
            } else {
                text = "";
            }
            // Deleting from 0 to the current length empties the field in place and keeps the same
            // Editable. An empty field is left alone.
            if (!TextUtils.isEmpty(text)) {
                listener.editText.getText().delete(0, text.length());
            }
            // The keyboard is requested through the activity of the listener's owner, with no
            // flags.
            listener.editText.setCursorVisible(true);
            Context context = listener.owner.activity;
            EditText editText = listener.editText;
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
        }
    }

}
