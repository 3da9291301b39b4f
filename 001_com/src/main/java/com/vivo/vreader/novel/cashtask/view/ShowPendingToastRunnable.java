/*
 * Shows a CashTaskDialog's pending message as a toast while its dialog is showing, then clears the
 * message.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.vivo.vreader.common.skin.utils.ToastUtils;

public final class ShowPendingToastRunnable implements Runnable {
    // 持有CashTaskDialog的引用
    public final CashTaskDialog state;

    @Override
    public final void run() {
        CashTaskDialog state = this.state;
        AlertDialog dialog = state.dialog;
        if (dialog != null && dialog.isShowing() && !TextUtils.isEmpty(state.message)) {
            ToastUtils.show(state.message);
        }
        // The message is cleared even when no toast was shown, so a message queued while the
        // dialog was hidden is dropped rather than shown later.
        state.message = null;
    }

    // 构造方法
    public ShowPendingToastRunnable(CashTaskDialog state) {
        this.state = state;
    }
}
