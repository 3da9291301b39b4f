/*
 * Sets activity.dialog back to null when the sleep-timer dialog closes, whatever closed it.
 */
package com.vivo.vreader.novel.listen.activity;

import android.content.DialogInterface;

public final class TimerDismissListener implements DialogInterface.OnDismissListener {
    public final NovelListenActivity activity;

    public TimerDismissListener(NovelListenActivity activity) { this.activity = activity; }

    @Override
    public final void onDismiss(DialogInterface d) {
        activity.dialog = null;
    }
}
