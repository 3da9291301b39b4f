/*
 * Dismiss listener that does the same moreMenuShowing reset and resume as
 * SkitDialogDismissListener, then leaves clear mode unless lockClearMode is set.
 */
package com.vivo.vreader.skit;

import android.content.DialogInterface;

public final class SkitDismissListener implements DialogInterface.OnDismissListener {

    public final SkitActivity activity;

    public SkitDismissListener(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.activity.moreMenuShowing) {
            this.activity.moreMenuShowing = false;
            this.activity.resumeAfterDialog();
        }
        // lockClearMode follows the zoom state in SkitGestureListener.onZoomStateChanged, so clear
        // mode set by a zoom survives the dialog closing.
        if (!this.activity.lockClearMode) {
            this.activity.setClearMode(false);
        }
    }
}
