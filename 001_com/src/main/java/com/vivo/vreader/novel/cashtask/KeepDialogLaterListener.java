/*
 * Handles the dialog's negative button by reporting button "1" through the helper, recording the
 * click time and dismissing the dialog. Outside the subscribe flow it also reports type "0" with
 * the switch state.
 */
package com.vivo.vreader.novel.cashtask;

import android.content.DialogInterface;

import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.setting.SettingReportKt;

public class KeepDialogLaterListener implements DialogInterface.OnClickListener {
    public final CashTaskDialogHelper owner;
    public final boolean fromSubscribe;

    public KeepDialogLaterListener(CashTaskDialogHelper cashTaskDialogHelper, boolean fromSubscribe) {
        owner = cashTaskDialogHelper;
        this.fromSubscribe = fromSubscribe;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CashTaskDialogHelper.reportButtonClick(owner, "1");
        // Stores the click time in epoch milliseconds under the not-subscribe key.
        BookshelfSp.SP.putLong("key_welfare_keep_dialog_not_subscribe_time", System.currentTimeMillis());
        owner.alertDialog.dismiss();
        if (!fromSubscribe) {
            SettingReportKt.reportType("0", !owner.toggleSwitch.isChecked() ? "0" : "1");
        }
    }
}
