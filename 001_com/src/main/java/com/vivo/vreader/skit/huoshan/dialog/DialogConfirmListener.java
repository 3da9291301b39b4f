/*
 * Click handler for the DialogHolder dialog that reports choice "1", dismisses the dialog if it is
 * showing, and finishes the holder's activity when AdSdkUtils says it is alive. Last, it posts a
 * DialogRefreshEvent on the default EventBus, even when the activity was already gone.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import android.content.DialogInterface;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

import org.greenrobot.eventbus.EventBus;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final DialogHolder holder;

    public DialogConfirmListener(DialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHolder holder = this.holder;
        HuoshanSkitApi.reportExitDialogClick("1", holder.groupId, holder.cpName);
        if (holder.dialog != null && holder.dialog.isShowing()) {
            holder.dialog.dismiss();
        }
        if (AdSdkUtils.isActivityAlive(holder.activity)) {
            holder.activity.finish();
        }
        DialogHolder.DialogRefreshEvent event = new DialogHolder.DialogRefreshEvent();
        EventBus.getDefault().post(event);
    }
}
