/*
 * Handles the open button of an ad app's usage dialog. When the helper reports an install time of
 * zero for the app's package, it shows a toast saying the app is not installed. Otherwise it
 * launches the app through the guide listener owner's context and reports the dialog click with
 * true.
 */
package com.vivo.vreader.skit.widget;

import android.content.DialogInterface;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.utils.AppLaunchUtils;
import com.vivo.vreader.skit.common.SkitAdUsageHelper;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

public final class UninstallClickListener implements DialogInterface.OnClickListener {

    public final CpdUsageGuide.GuideClickListener holder;

    public final AdObject ad;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CpdUsageGuide.GuideClickListener guideListener = this.holder;
        AdObject ad = this.ad;
        // An install time of zero is read as the package being absent, so nothing is launched and
        // nothing is reported.
        if (SkitAdUsageHelper.getAppInstallTime(guideListener.owner.context, ad.appInfo.appPackage) == 0L) {
            ToastUtils.showToastResId(R.string.skit_ad_free_app_uninstalled);
        } else {
            // The click is reported only after the launch call, so only the installed-app path
            // records acceptance.
            AppLaunchUtils.launchApp(guideListener.owner.context, ad.appInfo.appPackage);
            HuoshanSkitApi.reportUsageDialogClick(true);
        }
    }

    public UninstallClickListener(CpdUsageGuide.GuideClickListener holder, AdObject ad) {
        this.holder = holder;
        this.ad = ad;
    }

}
