/*
 * Click handler for a DailySignInWelfareDialog button that opens the app's notification settings,
 * dismisses that dialog's dialog2 and then reports the click.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.setting.SettingReportKt;

/**
 * 弹窗按钮点击：跳转通知设置、关闭弹窗并上报
 */
public final class WelfareDialogCloseListener implements View.OnClickListener {

    public final DailySignInWelfareDialog $this;

    public WelfareDialogCloseListener(DailySignInWelfareDialog that) {
        this.$this = that;
    }

    @Override
    public final void onClick(View v) {
        NetworkUtilities.openAppNotificationSettings(AdSdkUtils.getAppContext());

        // Unlike in RewardDialogConfirmListener, the dismissal here runs before the report.
        $this.dialog2.dismiss();

        SettingReportKt.reportSource("1", "1");
    }
}
