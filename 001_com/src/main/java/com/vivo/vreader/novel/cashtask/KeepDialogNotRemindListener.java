/*
 * Click handler that saves whether the owner's toggle switch is checked under the not-remind key,
 * then reports button "2" through the helper.
 */
package com.vivo.vreader.novel.cashtask;

import android.view.View;

import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

public class KeepDialogNotRemindListener implements View.OnClickListener {
    public final CashTaskDialogHelper owner;

    public KeepDialogNotRemindListener(CashTaskDialogHelper cashTaskDialogHelper) {
        owner = cashTaskDialogHelper;
    }

    @Override
    public void onClick(View view) {
        BookshelfSp.SP.putBoolean("key_welfare_keep_dialog_not_remind_state", owner.toggleSwitch.isChecked());
        CashTaskDialogHelper.reportButtonClick(owner, "2");
    }
}
