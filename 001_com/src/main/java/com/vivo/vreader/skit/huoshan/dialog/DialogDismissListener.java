/*
 * Cleans up an AdFreeExchangeDialog when it closes. It stops the dialog from receiving skin
 * changes and removes it from HuoshanCashTaskManager's listener list while holding that list's
 * lock. Then it forwards the same DialogInterface to the dialog's own dismissListener, if one is
 * set.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import android.content.DialogInterface;

import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.skit.huoshan.common.HuoshanCashTaskManager;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final AdFreeExchangeDialog dialog;

    public DialogDismissListener(AdFreeExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AdFreeExchangeDialog adFreeExchangeDialog = this.dialog;
        SkinManager.instance.removeChangeListener(adFreeExchangeDialog);
        HuoshanCashTaskManager manager = HuoshanCashTaskManager.CashTaskHolder.INSTANCE;
        synchronized (manager.listeners) {
            manager.listeners.remove(adFreeExchangeDialog);
        }
        DialogInterface.OnDismissListener listener = adFreeExchangeDialog.dismissListener;
        if (listener != null) {
            listener.onDismiss(dialogInterface);
        }
    }
}
