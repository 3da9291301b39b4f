/*
 * Dismiss listener that only writes a debug log line. It holds no state, so the single shared
 * INSTANCE can be handed to any dialog.
 */
package com.vivo.vreader.skit.widget;

import android.content.DialogInterface;

import com.vivo.android.base.log.VivoLog;

public final class SkitDismissLogListener implements DialogInterface.OnDismissListener {

    public static final SkitDismissLogListener INSTANCE = new SkitDismissLogListener();

    @Override
    public final void onDismiss(DialogInterface dialog) {
        VivoLog.d("SKIT_SkitActivity", "onDismiss");
    }

}
