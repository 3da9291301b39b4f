/*
 * Dialog click listener that, for any button, asks the held HuoshanSkitActivity to close its ad
 * item.
 */
package com.vivo.vreader.skit.huoshan;

import android.content.DialogInterface;

public final class ActivityRetryListener implements DialogInterface.OnClickListener {

    public final HuoshanSkitActivity activity;

    public ActivityRetryListener(HuoshanSkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.closeAdItem();
    }
}
