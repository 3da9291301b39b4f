/*
 * Handles the dialog's positive button in one of two modes chosen by fromSubscribe. When
 * fromSubscribe is false, it opens the app's notification settings, dismisses the dialog and
 * reports type "1" with the switch state. When it is true, it sends a subscribe request with the
 * manager's open id, token and placeholder text. It dismisses the dialog without waiting for the
 * reply. The reply resets the keep-dialog time to 0 on both success and failure, and on success it
 * also marks the task subscribed and shows a toast.
 */
package com.vivo.vreader.novel.cashtask;

import android.content.DialogInterface;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;
import com.vivo.vreader.novel.setting.SettingReportKt;

import org.json.JSONObject;

public class KeepDialogSubscribeListener implements DialogInterface.OnClickListener {
    public final CashTaskDialogHelper owner;
    public final boolean fromSubscribe;

    public KeepDialogSubscribeListener(CashTaskDialogHelper cashTaskDialogHelper, boolean fromSubscribe) {
        owner = cashTaskDialogHelper;
        this.fromSubscribe = fromSubscribe;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Rapid repeat taps return here, before any report, settings screen or request.
        if (CommonUtils.isFastClick()) {
            return;
        }
        CashTaskDialogHelper.reportButtonClick(owner, "0");
        if (!fromSubscribe) {
            NetworkUtilities.openAppNotificationSettings(AdSdkUtils.getCoreContext());
            owner.alertDialog.dismiss();
            SettingReportKt.reportType("1", !owner.toggleSwitch.isChecked() ? "0" : "1");
            return;
        }
        // The open id is read once, so the success callback marks the same id that the request was
        // sent with.
        String openId = CashTaskManager.getInstance().getOpenId();
        CashTaskUtils.requestSubscribeActivity(openId, CashTaskManager.getInstance().token, CashTaskManager.getInstance().placeholderText, true, new TaskResponseListener() {
            @Override
            public void onFailure(int errorCode, String str, JSONObject jSONObject) {
                BookshelfSp.SP.putLong("key_welfare_keep_dialog_time", 0L);
            }

            @Override
            public void onSuccess(JSONObject jSONObject) {
                CashTaskPrefs.setTaskSubscribed(openId, true);
                ToastUtils.showToastResId(R.string.novel_welfare_subscribe_success);
                BookshelfSp.SP.putLong("key_welfare_keep_dialog_time", 0L);
            }
        });
        // This runs as soon as the request is queued, so the dialog closes whatever the later
        // outcome.
        owner.alertDialog.dismiss();
    }
}
