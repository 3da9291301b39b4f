/*
 * Runs on the positive button. It closes the dialog first, then builds an AccountInfo holding only
 * birthday and age and passes it to the activity's save.
 */
package com.vivo.vreader.ui.module.personalcenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.vivo.content.common.account.model.AccountInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** Confirm in the birthday dialog: the picked date (as yyyy-MM-dd) and the age from it are saved. */
public class BirthdayPositiveListener implements DialogInterface.OnClickListener {
    public final PersonalInfoActivity activity;
    public final SimpleDateFormat format;

    public BirthdayPositiveListener(PersonalInfoActivity activity, SimpleDateFormat format) {
        this.activity = activity;
        this.format = format;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With nothing picked (null after cancel, or empty) nothing is saved, and the dialog is
        // already closed.
        if (TextUtils.isEmpty(activity.birthday)) {
            return;
        }
        AccountInfo info = new AccountInfo();
        try {
            // Parsing and then formatting with the same format gives back any accepted text in the
            // format's own pattern. Text that does not parse drops the save without notice.
            info.birthday = format.format(format.parse(activity.birthday));
        } catch (ParseException e) {
            return;
        }
        info.age = activity.age;
        PersonalInfoActivity.callSaveUserInfo(activity, info);
    }
}
