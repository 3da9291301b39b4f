package com.vivo.vreader.ui.module.personalcenter;

import android.content.DialogInterface;

/** Cancel in the birthday dialog: the picked date is dropped. */
public class BirthdayNegativeListener implements DialogInterface.OnClickListener {
    public final PersonalInfoActivity activity;

    public BirthdayNegativeListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.birthday = null;
        dialog.dismiss();
    }
}
