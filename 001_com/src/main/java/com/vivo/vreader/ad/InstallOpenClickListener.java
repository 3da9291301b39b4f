/*
 * Click handler on the installed-app toast. It launches the downloaded app with its ad id through
 * AppLaunchUtils, closes the toast stored in the holder, then reports a delayed trace event with
 * the app's name and package.
 */
package com.vivo.vreader.ad;

import android.view.View;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.ad.activation.bean.AdDownloadBean;
import com.vivo.ad.adsdk.utils.AppLaunchUtils;

import java.util.HashMap;

public final class InstallOpenClickListener implements View.OnClickListener {
    public final InstalledToastHolder adHolder;
    public final AdDownloadBean downloadBean;

    public InstallOpenClickListener(InstalledToastHolder holder, AdDownloadBean obj) {
        this.adHolder = holder;
        this.downloadBean = obj;
    }

    @Override
    public void onClick(View v) {
        final InstalledToastHolder holder = this.adHolder;
        final AdDownloadBean dwBean = this.downloadBean;
        AppLaunchUtils.launchAppWithAd(holder.appContext,
                dwBean.pkg,
                dwBean.adUuid);

        // toastView must be non-null here; InstalledAppToastTask stores the toast in the holder
        // before it attaches this listener.
        holder.toastView.dismiss();

        HashMap<String, String> params = new HashMap<>();
        params.put("app_name", dwBean.appName);
        params.put("package", dwBean.pkg);
        DataReportUtil.reportTraceDelayed("000|047|01|216", 1, params);
    }
}
