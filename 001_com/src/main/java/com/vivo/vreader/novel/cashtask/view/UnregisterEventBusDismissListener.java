/*
 * Unregisters a CashTaskDialog from the default EventBus when its dialog is dismissed.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

public final class UnregisterEventBusDismissListener implements DialogInterface.OnDismissListener {
    // 持有CashTaskDialog的引用
    public final CashTaskDialog state;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The isRegistered check makes repeated dismissals, or a dialog that never registered,
        // skip the unregister call.
        if (EventBus.getDefault().isRegistered(state)) {
            EventBus.getDefault().unregister(state);
        }
    }

    // 构造方法
    public UnregisterEventBusDismissListener(CashTaskDialog state) {
        this.state = state;
    }
}
