/*
 * Stateless listener that sends one report with two fixed values whenever a dialog it is attached
 * to is cancelled.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.content.DialogInterface;

import com.vivo.vreader.novel.setting.SettingReportKt;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    /**
     * One shared instance is enough because the class holds no state.
     */
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        SettingReportKt.reportSource("1", "2");
    }
}
