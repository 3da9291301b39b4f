/*
 * Clears activity.shelfDialog whenever the speed dialog closes, by any route, so the reference
 * does not outlive the dialog.
 */
package com.vivo.vreader.novel.listen.activity;

import android.content.DialogInterface;

public final class SpeedDialogDismissListener implements DialogInterface.OnDismissListener {
    public final NovelListenActivity activity;

    public SpeedDialogDismissListener(NovelListenActivity activity) { this.activity = activity; }

    @Override
    public final void onDismiss(DialogInterface d) {
        activity.shelfDialog = null;
    }
}
