/*
 * Click handler for a FortuneDialog button that opens the app's notification settings, reports the
 * click and dismisses that dialog's permissionDialog.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.setting.SettingReportKt;

/**
 * 弹窗按钮点击：跳转通知设置、上报并关闭弹窗
 */
public final class RewardDialogConfirmListener implements View.OnClickListener {

    public final FortuneDialog $this;

    public RewardDialogConfirmListener(FortuneDialog that) {
        this.$this = that;
    }

    @Override
    public final void onClick(View v) {
        NetworkUtilities.openAppNotificationSettings(AdSdkUtils.getAppContext());
        SettingReportKt.reportSource("2", "1"); // 上报点击
        // Dismissal comes after opening settings and reporting, and permissionDialog must be
        // non-null when the click arrives.
        $this.permissionDialog.dismiss();
    }
}
