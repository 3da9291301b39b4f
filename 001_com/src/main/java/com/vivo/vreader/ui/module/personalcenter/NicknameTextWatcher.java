package com.vivo.vreader.ui.module.personalcenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.vivo.browser.ui.widget.dialog.EditTextDialogView;

/**
 * Keeps the nickname dialog in step with the text: the tip shows the characters left of 30
 * (counted on the trimmed text, never below 0); with no text the clear button hides and confirm
 * is off.
 */
public class NicknameTextWatcher implements TextWatcher {
    public static final int MAX_LENGTH = 30;
    public final PersonalInfoActivity activity;
    public final EditText editText;
    public final String tipFormat;
    public final EditTextDialogView dialogView;

    public NicknameTextWatcher(PersonalInfoActivity activity, EditText editText, String tipFormat,
                               EditTextDialogView dialogView) {
        this.activity = activity;
        this.editText = editText;
        this.tipFormat = tipFormat;
        this.dialogView = dialogView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        dialogView.setTipText(String.format(tipFormat, Math.max(MAX_LENGTH - text.length(), 0)));
        boolean empty = TextUtils.isEmpty(text);
        dialogView.setClearButtonVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        dialogView.confirmButton.setEnabled(!empty);
    }
}
