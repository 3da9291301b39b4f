/*
 * Dismiss listener that, when adFreeDialogShowing is set, clears it, calls resumeAfterDialog and
 * refreshes the free-time view.
 */
package com.vivo.vreader.skit;

import android.content.DialogInterface;

public final class SkitQueueDismissListener implements DialogInterface.OnDismissListener {
    public final SkitActivity activity;

    public SkitQueueDismissListener(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (activity.adFreeDialogShowing) {
            activity.adFreeDialogShowing = false;
            // Passes true as the second argument, unlike the (false, false) refresh in
            // DeferredActivityRunnable.
            activity.resumeAfterDialog();
            activity.updateFreeTimeView(false, true);
        }
    }
}
