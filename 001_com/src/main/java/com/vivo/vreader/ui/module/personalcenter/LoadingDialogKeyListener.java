/*
 * On release of the back key, dismisses the activity's loading dialog and consumes the event.
 */
package com.vivo.vreader.ui.module.personalcenter;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back closes the saving dialog (the save itself goes on). */
public class LoadingDialogKeyListener implements DialogInterface.OnKeyListener {
    public final PersonalInfoActivity activity;

    public LoadingDialogKeyListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_UP acts, so one press dismisses once. Returning true stops the dialog's own
        // back handling, while other keys fall through with false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            PersonalInfoActivity.dismissLoadingDialog(activity);
            return true;
        }
        return false;
    }
}
