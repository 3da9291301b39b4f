/*
 * Dismiss listener that, when moreMenuShowing is set, clears it and calls resumeAfterDialog.
 * Checking the flag first means a second dismiss does nothing.
 */
package com.vivo.vreader.skit;

import android.content.DialogInterface;

public final class SkitDialogDismissListener implements DialogInterface.OnDismissListener {
    public final SkitActivity activity;

    public SkitDialogDismissListener(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.activity.moreMenuShowing) {
            this.activity.moreMenuShowing = false;
            this.activity.resumeAfterDialog();
        }
    }
}
