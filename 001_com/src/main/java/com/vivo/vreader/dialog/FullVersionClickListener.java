/*
 * Leaves basic mode when the full-version button is tapped. It closes the guide dialog, notifies
 * the dialog's listener and clears the basic-mode state in memory and in preferences. It then
 * records the first entry into the complete app and the app version, and sets the confirm-click
 * flag. Finally it relaunches the package's launcher activity as a fresh task and ends the current
 * process.
 */
package com.vivo.vreader.dialog;

import android.content.Intent;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

/** 退出基础模式，切换到完整版本并重启应用 */
public final class FullVersionClickListener implements View.OnClickListener {

    public final BasicModeGuideDialog dialog;

    @Override
    public final void onClick(View v) {
        AdLog.a("NOVEL_BasicModeDialog", "setOnClickListener full version");
        dialog.dismiss();

        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }

        // All state changes happen before the restart below, because the process exits right after
        // the new task is started.
        DeviceInfo.getInstance().basicMode = false;
        PrivacyPolicyPrefs.setFlag("sp_key_basic_mode", false);
        NovelUtils.setFirstInCompleteApp(true);
        NovelUtils.saveAppVersionInfo();
        PrivacyPolicyPrefs.setFlag("com.vivo.browser.user.click.confirm_btn", true);

        Intent i = AdSdkUtils.getCoreContext().getPackageManager()
                .getLaunchIntentForPackage(AdSdkUtils.getCoreContext().getPackageName());
        // When the package has no launch intent, the state changes stay but no restart or exit
        // happens.
        if (i != null) {
            i = Intent.makeRestartActivityTask(i.getComponent());
            AdSdkUtils.getCoreContext().startActivity(i);
            // makeRestartActivityTask builds an intent that clears the existing task and starts
            // the launcher activity as its root; exit(0) then ends this process.
            Runtime.getRuntime().exit(0);
        }
    }

    /** dialog作为外部类的唯一成员变量 */
    public FullVersionClickListener(BasicModeGuideDialog dialog) {
        this.dialog = dialog;
    }
}
