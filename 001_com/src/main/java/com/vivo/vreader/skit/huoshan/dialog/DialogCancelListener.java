/*
 * Click handler for the DialogHolder dialog that reports choice "2" with the holder's group id and
 * cp name, then dismisses the holder's dialog only if it exists and is showing.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import android.content.DialogInterface;

import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final DialogHolder holder;

    public DialogCancelListener(DialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHolder holder = this.holder;
        HuoshanSkitApi.reportExitDialogClick("2", holder.groupId, holder.cpName);
        if (holder.dialog != null && holder.dialog.isShowing()) {
            holder.dialog.dismiss();
        }
    }
}
