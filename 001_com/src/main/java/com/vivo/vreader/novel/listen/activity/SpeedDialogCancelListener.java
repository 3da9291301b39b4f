/*
 * Cancel button of the speed dialog; a missing dialog is ignored, and dismissing also triggers
 * SpeedDialogDismissListener, which clears shelfDialog.
 */
package com.vivo.vreader.novel.listen.activity;

import android.view.View;

public final class SpeedDialogCancelListener implements View.OnClickListener {
    public final NovelListenActivity activity;

    public SpeedDialogCancelListener(NovelListenActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        if (activity.shelfDialog != null) {
            activity.shelfDialog.dismiss();
        }
    }
}
