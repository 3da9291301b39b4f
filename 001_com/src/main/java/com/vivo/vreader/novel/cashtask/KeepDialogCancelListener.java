/*
 * Handles cancellation of a dialog owned by a CashTaskDialogHelper. Unless fromSubscribe is set,
 * it reports type "2" along with the owner's toggle switch state, sent as "1" when the switch is
 * checked and "0" when it is not.
 */
package com.vivo.vreader.novel.cashtask;

import android.content.DialogInterface;

import com.vivo.vreader.novel.setting.SettingReportKt;

public class KeepDialogCancelListener implements DialogInterface.OnCancelListener {
    public final CashTaskDialogHelper owner;
    public final boolean fromSubscribe;

    public KeepDialogCancelListener(CashTaskDialogHelper cashTaskDialogHelper, boolean fromSubscribe) {
        owner = cashTaskDialogHelper;
        this.fromSubscribe = fromSubscribe;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (!fromSubscribe) {
            SettingReportKt.reportType("2", owner.toggleSwitch.isChecked() ? "1" : "0");
        }
    }
}
