/*
 * Background work for a page's package query. It parses the package JSON into download items and,
 * for each non-empty coverUrl, derives a state number from the download manager's record and the
 * installed version. It stores that state in statusMap, adds the key to pendingPackages and posts
 * a SyncDownloadStateTask. With withProgress set, it gathers one entry per item and sends them in
 * a single downProgCallback call at the end.
 */
package com.vivo.vreader.novel.jsinterface;

import android.text.TextUtils;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ui.module.download.DownloadItem;

import java.util.ArrayList;

import org.json.JSONArray;

public final class QueryPackageStatusTask implements Runnable {
    public final DownloadProxyController host;
    public final boolean refresh;
    public final String packageJson;
    public final boolean withProgress;
    public final String jsName;

    @Override
    public void run() {
        DownloadProxyController host = this.host;
        boolean refresh = this.refresh;
        String packageJson = this.packageJson;
        boolean withProgress = this.withProgress;
        String jsName = this.jsName;
        ArrayList<DownloadItem> packages;
        // With refresh, the list is whatever mergePending returns for the parsed list. Without it,
        // the parsed list is used as is, and mergePending runs only for its effect on the
        // controller.
        if (refresh) {
            packages = host.mergePending(DownloadProxyController.parsePackageList(packageJson));
        } else {
            packages = DownloadProxyController.parsePackageList(packageJson);
            host.mergePending(packages);
        }
        // An empty list ends here, and no state or progress callback is sent.
        if (packages.isEmpty()) {
            VivoLog.error("DownloadProxyController",
                "queryPackageStatus, parsed list is null or empty!");
            return;
        }

        JSONArray array = new JSONArray();
        for (DownloadItem item : packages) {
            String coverUrl = item.coverUrl;
            if (!TextUtils.isEmpty(coverUrl)) {
                host.pendingPackages.add(coverUrl);
                AppStatusManager manager = AppStatusManager.INSTANCE;
                int localCode = manager.getVersionCode(coverUrl);
                boolean installed = manager.isInstalled(coverUrl);
                DownloadPackageData data = host.downloadManager.packageDataMap.get(coverUrl);
                // State stays 0 with no download record and no install. A record is mapped by
                // mapStatusCode with the installed flag. Installed with no record gives 3 when the
                // item's errorCode is positive and above the local version code, else 4; for
                // example, version 10 with errorCode 12 gives 3, and errorCode 0 gives 4.
                int state = 0;
                if (data != null) {
                    state = host.mapStatusCode(data.status, installed);
                } else if (installed) {
                    if (localCode < item.errorCode && item.errorCode > 0) {
                        state = 3;
                    } else {
                        state = 4;
                    }
                }
                if (withProgress) {
                    try {
                        // A failed entry is logged and left out; the loop goes on.
                        array.put(host.buildProgressJson(coverUrl, data, state));
                    } catch (Exception e) {
                        VivoLog.error("DownloadProxyController",
                            "queryPackageStatus buildProgressItem error", e);
                    }
                }
                if (!TextUtils.isEmpty(coverUrl)) {
                    host.statusMap.put(coverUrl, state);
                }
                ThreadManager.getInstance().postToMainThread(
                    new SyncDownloadStateTask(host, jsName, coverUrl, state));
            }
        }

        // Progress is sent only with withProgress set, at least one entry built, and a non-null
        // web view at this point.
        if (array.length() > 0 && withProgress && host.webView != null) {
            String json = array.toString();
            VivoLog.info("DownloadProxyController", "update progress on query " + json);
            ThreadManager.getInstance()
                .postToMainThread(new DownloadProgressCallbackTask(host, json));
        }
    }

    public QueryPackageStatusTask(DownloadProxyController
        host, boolean refresh, String packageJson, boolean withProgress, String jsName) {
        this.host = host;
        this.refresh = refresh;
        this.packageJson = packageJson;
        this.withProgress = withProgress;
        this.jsName = jsName;
    }
}
