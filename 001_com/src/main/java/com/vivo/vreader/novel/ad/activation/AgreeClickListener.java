/*
 * Handles the agree button of AdActivationDialog. When the dialog's bean is valid, it launches the
 * ad app by package and ad id using the ad SDK's core context. It then dismisses the dialog and
 * reports click area 0.
 */
package com.vivo.vreader.novel.ad.activation;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.novel.ad.activation.bean.AdDownloadBean;
import com.vivo.vreader.novel.utils.NovelUtils;

public final class AgreeClickListener implements View.OnClickListener {
    public final AdActivationDialog dialog;

    @Override
    public final void onClick(View view) {
        AdActivationDialog adActivationDialog = this.dialog;
        AdDownloadBean adDownloadBean = adActivationDialog.adDownloadBean;
        if (adDownloadBean != null && adDownloadBean.isValid()) {
            Context context = AdSdkUtils.getCoreContext();
            AdDownloadBean adDownloadBean2 = adActivationDialog.adDownloadBean;
            NovelUtils.launchAppWithAd(context, adDownloadBean2.pkg, adDownloadBean2.adUuid);
        }
        // Dismissal and reporting happen even when no app was launched, so the dialog closes on
        // every agree click.
        AlertDialog alertDialog = adActivationDialog.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        adActivationDialog.reportClick(0);
    }

    public AgreeClickListener(AdActivationDialog adActivationDialog) {
        this.dialog = adActivationDialog;
    }
}
