package com.vivo.vreader.ui.module.personalcenter;

import android.content.DialogInterface;

import com.vivo.content.common.account.model.AccountInfo;

/** A profession picked (the first three items; the fourth leaves it as it is): it is saved. */
public class ProfessionItemClickListener implements DialogInterface.OnClickListener {
    public final PersonalInfoActivity activity;

    public ProfessionItemClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which < 0 || which > 2) {
            return;
        }
        AccountInfo info = new AccountInfo();
        info.profession = activity.getResources().getString(PROFESSIONS[which]);
        PersonalInfoActivity.callSaveUserInfo(activity, info);
    }

    /** The professions' strings, in the order the page lists them. */
    public static final int[] PROFESSIONS = {2115044988, 2115044989, 2115044990};
}
