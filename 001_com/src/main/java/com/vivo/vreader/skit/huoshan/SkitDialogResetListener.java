/*
 * Dismiss listener that logs the dismissal and clears the activity's isGoldDialogShowing flag. The
 * check before the write only skips a write that would change nothing, so after any dismissal the
 * flag is false.
 */
package com.vivo.vreader.skit.huoshan;

import android.content.DialogInterface;

import com.vivo.android.base.log.VivoLog;

public final class SkitDialogResetListener implements DialogInterface.OnDismissListener {

    public final HuoshanSkitActivity activity;

    public SkitDialogResetListener(HuoshanSkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        VivoLog.debug("SKIT_HuoshanSkitActivity", "onDismiss");
        if (this.activity.isGoldDialogShowing) {
            this.activity.isGoldDialogShowing = false;
        }
    }
}
