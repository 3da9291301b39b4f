/*
 * Holds both the EditText and its AlertDialog, so the dialog closes only once the name passes the
 * check. The AccountInfo it saves carries just the nickname, with its other fields left unset.
 */
package com.vivo.vreader.ui.module.personalcenter;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.vivo.content.common.account.model.AccountInfo;

/** Confirm in the nickname dialog: the trimmed name (not empty) is saved and the dialog closes. */
public class NicknameConfirmListener implements View.OnClickListener {
    public final PersonalInfoActivity activity;
    public final EditText editText;
    public final AlertDialog dialog;

    public NicknameConfirmListener(PersonalInfoActivity activity, EditText editText, AlertDialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String nickname = editText.getText().toString().trim();
        // Blank or all-space input returns with the dialog still open, so the user can type again.
        if (TextUtils.isEmpty(nickname)) {
            return;
        }
        dialog.dismiss();
        AccountInfo info = new AccountInfo();
        info.nickname = nickname;
        PersonalInfoActivity.callSaveUserInfo(activity, info);
    }
}
