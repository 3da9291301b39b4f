/*
 * Runnable that passes the download item's coverUrl to NovelUtils.launchApp with the ad SDK's core
 * context. coverUrl is the same key QueryPackageStatusTask uses for install and version checks.
 */
package com.vivo.vreader.novel.jsinterface;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.ui.module.download.DownloadItem;
import com.vivo.vreader.novel.utils.NovelUtils;

public final class LaunchDownloadedAppTask implements Runnable {
    public final DownloadItem item;

    @Override
    public void run() {
        DownloadItem downItem = this.item;
        try {
            // Any exception from the launch is caught and logged, so a failed launch does not
            // escape run.
            NovelUtils.launchApp(AdSdkUtils.getCoreContext(), downItem.coverUrl);
        } catch (Exception e) {
            VivoLog.error("DownloadProxyController", "downloadApp launchApplication error", e);
        }
    }

    public LaunchDownloadedAppTask(DownloadItem item) {
        this.item = item;
    }
}
