package com.vivo.vreader.novel.cashtask.view;

import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.utils.PermissionUtils;
import com.vivo.vreader.novel.setting.SettingReporter;

/**
 * 弹窗按钮点击：跳转通知设置、上报并关闭弹窗
 */
public final class RewardDialogConfirmListener implements View.OnClickListener {

    public final FortuneDialog $this;

    /**
     * The dialog is held so its permissionDialog can be closed after the click.
     */
    public RewardDialogConfirmListener(FortuneDialog that) {
        this.$this = that;
    }

    @Override
    public final void onClick(View v) {
        // The application context is used, so settings open even if the dialog's own context is
        // gone.
        PermissionUtils.openNotificationSettings(AdSdkUtils.getAppContext());
        SettingReporter.report("2", "1"); // 上报点击
        $this.permissionDialog.dismiss();
    }
}
