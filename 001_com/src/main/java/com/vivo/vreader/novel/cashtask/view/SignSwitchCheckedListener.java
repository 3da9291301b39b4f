/*
 * When the SignInDialog reminder switch changes, reports the new subscription state with a
 * SignRemindCallback and logs a pop-window click.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.view.View;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;

public final class SignSwitchCheckedListener implements VLoadingMoveBoolButton.OnCompatCheckedChangedListener {
    // 持有SignInDialog的引用
    public final SignInDialog state;

    @Override
    public final void onCheckedChanged(View view, boolean isChecked) {
        SignInDialog state = this.state;
        // Reads the switch's own isChecked rather than the isChecked argument.
        CashTaskUtils2.reportSubscribeWithCallback(state.reminderSwitch.isChecked(), new SignRemindCallback(state));
        // The first field is "1" or "0" from the switch, the third is "2" when signed in and "3"
        // otherwise, and the last is the adList size, so adList must be non-null.
        CashTaskUtils.reportPopWindowClick(state.reminderSwitch.isChecked() ? "1" : "0", "1", state.signedIn ? "2" : "3", state.adList.size());
    }

    // 构造方法
    public SignSwitchCheckedListener(SignInDialog state) {
        this.state = state;
    }
}
