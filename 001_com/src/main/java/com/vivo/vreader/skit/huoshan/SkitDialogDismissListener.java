/*
 * Dismiss listener that resumes playback once if the activity asked for a delayed resume. The flag
 * is cleared before start, so a second dismissal does not start the player again.
 */
package com.vivo.vreader.skit.huoshan;

import android.content.DialogInterface;

public final class SkitDialogDismissListener implements DialogInterface.OnDismissListener {
    public final HuoshanSkitActivity activity;

    public SkitDialogDismissListener(HuoshanSkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.activity.needDelayResume) {
            this.activity.needDelayResume = false;
            this.activity.playManager.start();
        }
    }
}
