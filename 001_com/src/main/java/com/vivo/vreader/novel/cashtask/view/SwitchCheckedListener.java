/*
 * Reports the DailyWelfareSignInDialog reminder switch state and logs a pop-window click each time
 * the switch toggles.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.view.View;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;

public final class SwitchCheckedListener implements VLoadingMoveBoolButton.OnCompatCheckedChangedListener {
    // 持有DailyWelfareSignInDialog的引用
    public final DailyWelfareSignInDialog state;

    @Override
    public final void onCheckedChanged(View buttonView, boolean isChecked) {
        DailyWelfareSignInDialog state = this.state;
        // Uses reminderSwitch.isChecked() rather than the parameter. Unlike
        // SignSwitchCheckedListener, it passes no result callback.
        CashTaskUtils2.reportSubscribe(state.reminderSwitch.isChecked());
        // The third and fourth fields are fixed here as "0" and 1, whereas the SignInDialog
        // version derives them from the sign state and the ad count.
        CashTaskUtils.reportPopWindowClick(state.reminderSwitch.isChecked() ? "1" : "0", "1", "0", 1);
    }

    // 构造方法
    public SwitchCheckedListener(DailyWelfareSignInDialog state) {
        this.state = state;
    }
}
