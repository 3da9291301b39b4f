/*
 * Reports a source event with two fixed string arguments whenever a dialog it listens to is
 * cancelled.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.content.DialogInterface;

import com.vivo.vreader.novel.setting.SettingReportKt;

public final class CancelReportListener implements DialogInterface.OnCancelListener {
    /**
     * One shared stateless instance can serve every dialog.
     */
    public static final CancelReportListener INSTANCE = new CancelReportListener();

    @Override
    public final void onCancel(DialogInterface dialog) {
        SettingReportKt.reportSource("2", "2");
    }
}
