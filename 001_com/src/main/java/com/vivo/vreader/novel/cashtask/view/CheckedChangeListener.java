/*
 * Reports each change of the owner dialog's reminder switch twice: once as a subscription report
 * and once as a pop-up click report.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.view.View;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;

public final class CheckedChangeListener implements VLoadingMoveBoolButton.OnCompatCheckedChangedListener {
    public final OldUserDailySignInWelfareDialog owner;

    @Override
    public final void onCheckedChanged(View view, boolean z) {

        // Reads the state from the owner's reminderButton instead of the z argument, so that
        // button must already be bound when the switch fires.
        CashTaskUtils2.reportSubscribe(this.owner.reminderButton.isChecked());

        // A checked switch maps to "1" and an unchecked one to "0"; the other arguments are fixed.
        CashTaskUtils.reportPopWindowClick(this.owner.reminderButton.isChecked() ? "1" : "0", "1", "1", 0);
    }

    public CheckedChangeListener(OldUserDailySignInWelfareDialog oldUserDailySignInWelfareDialog) {
        this.owner = oldUserDailySignInWelfareDialog;
    }
}
