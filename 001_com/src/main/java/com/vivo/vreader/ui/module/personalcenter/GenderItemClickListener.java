package com.vivo.vreader.ui.module.personalcenter;

import android.content.DialogInterface;

import com.vivo.content.common.account.model.AccountInfo;

/** A gender picked (item 0: 1, item 1: 2; the third item leaves it as it is): it is saved. */
public class GenderItemClickListener implements DialogInterface.OnClickListener {
    public final PersonalInfoActivity activity;

    public GenderItemClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which != 0 && which != 1) {
            return;
        }
        AccountInfo info = new AccountInfo();
        info.gender = which + 1;
        PersonalInfoActivity.callSaveUserInfo(activity, info);
    }
}
