/*
 * Cancel button of the sleep-timer dialog; it dismisses the dialog if open and reports click event
 * 7 either way.
 */
package com.vivo.vreader.novel.listen.activity;

import android.view.View;

public final class TimerDialogCancelListener implements View.OnClickListener {
    public final NovelListenActivity activity;

    public TimerDialogCancelListener(NovelListenActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        activity.reportClickEvent("7");
    }
}
