/*
 * Bridges a web page's JavaScript to app-download handling. invokeLocal parses a JSON argument
 * into info and callback, then dispatches by function name to query package status, to start or
 * launch an app download, or to report download progress. Each branch goes through the
 * DownloadProxyController built on the same web view. Its download manager, package data map,
 * status map and progress config carry state from one call to the next. Results reach the page
 * through tasks that run on a worker thread or are posted to the main thread, and calls are
 * ignored unless a host item exists and its title passes the domain check.
 */
package com.vivo.vreader.novel.jsinterface;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.download.AppStoreDownloadManager;
import com.vivo.vreader.novel.novelcenter.view.NovelCenterItem;
import com.vivo.vreader.novel.ui.module.download.DownloadItem;
import com.vivo.vreader.novel.utils.AppUsageHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppWebClientJsInterface {

    /**
     * Holds the two fields parsed from invokeLocal's second argument: info, itself JSON whose
     * shape depends on the called function, and the name of the JavaScript function to call back.
     */
    public static class JsCallInfo {
        public String info;
        public String callback;

        public JsCallInfo() {
        }
    }

    /**
     * Owns this page's download state; every invokeLocal branch goes through it.
     */
    public final DownloadProxyController controller;
    public final NovelCenterItem host;

    /**
     * The controller is bound to the given web view, and the JavaScript that reports results is
     * later loaded into that view.
     */
    public AppWebClientJsInterface(CommonWebView commonWebView, NovelCenterItem novelCenterItem) {
        this.controller = new DownloadProxyController(commonWebView);
        this.host = novelCenterItem;
    }

    /**
     * Returns today's run time that AppUsageHelper reports for str, looked up with the ad SDK's
     * core context.
     */
    @JavascriptInterface
    public long getAppUseTime(String str) {
        return AppUsageHelper.InstanceHolder.INSTANCE.getAppUseTime(AdSdkUtils.getCoreContext(), str).getTodayRuntime();
    }

    /**
     * Entry point for page calls. str is the function name and str2 is a JSON object with info and
     * callback fields. An empty name does nothing, and an unknown name only logs an error.
     */
    @JavascriptInterface
    public void invokeLocal(String str, String str2) {
        VivoLog.debug("AppWebClientJsInterface", "invokeLocal:" + str + ", " + str2);
        NovelCenterItem novelCenterItem = this.host;
        // The domain check runs on the host's title, so a null host, or a host whose title fails
        // the check, makes every call a no-op.
        if (novelCenterItem != null && AdSdkUtils.isVivoDomainUrl(novelCenterItem.getTitle())) {
            if (!TextUtils.isEmpty(str)) {
                JsCallInfo jsCallInfo = null;
                // Bad JSON leaves jsCallInfo null, and the next check turns that into a logged
                // error instead of a dispatch.
                try {
                    JSONObject jSONObject = new JSONObject(str2);
                    jsCallInfo = new JsCallInfo();
                    jsCallInfo.info = JsonUtils.getString("info", jSONObject);
                    jsCallInfo.callback = JsonUtils.getString("callback", jSONObject);
                } catch (Exception e) {
                    VivoLog.error("", "", e);
                }
                if (jsCallInfo == null) {
                    VivoLog.error("AppWebClientJsInterface", "parse info error");
                } else if ("queryPackageStatus".equals(str)) {
                    DownloadProxyController downloadProxyController = this.controller;
                    String info = jsCallInfo.info;
                    String callback = jsCallInfo.callback;
                    VivoLog.debug("DownloadProxyController", "queryPackageStatus:" + info);
                    if (!TextUtils.isEmpty(info)) {
                        AppStoreDownloadManager.getInstance().refreshDownloadList();
                        QueryPackageStatusTask task = new QueryPackageStatusTask(downloadProxyController, true, info, false, callback);
                        VWorkThreadManager.runAsync("WorkerThread", task);
                    }
                } else if ("downloadApp".equals(str)) {
                    DownloadProxyController downloadProxyController = this.controller;
                    String info = jsCallInfo.info;
                    VivoLog.debug("DownloadProxyController", "downloadApp:" + info);
                    if (TextUtils.isEmpty(info)) {
                        VivoLog.info("DownloadProxyController", "downloadApp info is empty");
                    } else {
                        DownloadItem downloadItem = new DownloadItem();
                        // A parse failure is only logged; the item keeps whatever fields were set
                        // before the failure, and the checks below still run on it.
                        try {
                            JSONObject infoJson = new JSONObject(info);
                            JSONObject appInfoJson = JsonUtils.getJSONObjectSafe("appInfo", infoJson);
                            // DownloadItem's fields hold the app's data as DownloadProxyController
                            // reads them: coverUrl the package name, title the version name,
                            // errorCode the version code, bookId the download url, author the
                            // icon url, progress the id, status the size, url the title and
                            // fileName/filePath the third (st) params.
                            if (appInfoJson != null) {
                                downloadItem.coverUrl = JsonUtils.getString("package_name", appInfoJson);
                                downloadItem.title = JsonUtils.getString("version_name", appInfoJson);
                                downloadItem.errorCode = JsonUtils.getIntOrZero("version_code", appInfoJson);
                                downloadItem.bookId = JsonUtils.getString("download_url", appInfoJson);
                                downloadItem.author = JsonUtils.getString("icon_url", appInfoJson);
                                downloadItem.progress = JsonUtils.getIntOrZero("id", appInfoJson);
                                downloadItem.status = JsonUtils.getIntOrZero("size", appInfoJson);
                                downloadItem.url = JsonUtils.getString("title_zh", appInfoJson);
                                downloadItem.fileName = JsonUtils.getString("third_param", appInfoJson);
                                downloadItem.filePath = JsonUtils.getString("third_st_param", appInfoJson);
                            } else {
                                downloadItem.coverUrl = JsonUtils.getString("package_name", infoJson);
                                downloadItem.title = JsonUtils.getString("version_name", infoJson);
                                downloadItem.errorCode = JsonUtils.getIntOrZero("version_code", infoJson);
                                downloadItem.bookId = JsonUtils.getString("download_url", infoJson);
                                downloadItem.author = JsonUtils.getString("icon_url", infoJson);
                                downloadItem.progress = JsonUtils.getIntOrZero("id", infoJson);
                                downloadItem.status = JsonUtils.getIntOrZero("size", infoJson);
                                downloadItem.url = JsonUtils.getString("title_zh", infoJson);
                                downloadItem.fileName = JsonUtils.getString("third_param", infoJson);
                                downloadItem.filePath = JsonUtils.getString("third_st_param", infoJson);
                            }
                        } catch (Exception e) {
                            VivoLog.error("DownloadProxyController", "parsePackageFile error", e);
                        }
                        // The channel and referrer parameters come from an optional reportInfo
                        // object in info. th_ver (the version code kept in errorCode) and th_pn
                        // (the package name) are added in every case.
                        HashMap<String, String> reportParams = new HashMap<>();
                        JSONObject reportInfo = JsonUtils.getJSONObjectSafe("reportInfo",
                                JsonUtils.parseJSONObject(info));
                        if (reportInfo != null) {
                            reportParams.put("th_channel", JsonUtils.getString("channelTicket", reportInfo));
                            reportParams.put("install_referrer", JsonUtils.getString("installReferrer", reportInfo));
                        }
                        reportParams.put("th_ver", String.valueOf(downloadItem.errorCode));
                        reportParams.put("th_pn", downloadItem.coverUrl);
                        // Order of choice: an empty package name logs and stops, an installed
                        // package is launched on the main thread, and any other package goes down
                        // the download path.
                        if (TextUtils.isEmpty(downloadItem.coverUrl)) {
                            VivoLog.info("DownloadProxyController", "downloadApp packageName is empty");
                        } else if (AppStatusManager.INSTANCE.isInstalled(downloadItem.coverUrl)) {
                            ThreadManager.getInstance().postToMainThread(new LaunchDownloadedAppTask(downloadItem));
                        } else {
                            AppStoreDownloadManager downloadManager = downloadProxyController.downloadManager;
                            // Without silent-download support, the app store detail page is opened
                            // instead, with the app id, the package name and the two third params.
                            if (!downloadManager.appStoreVersionOk) {
                                VivoLog.info("DownloadProxyController",
                                        "startNewDownload appStore not support silent download");
                                AdSdkUtils.openAppStoreDetail(downloadProxyController.webView.getContext(),
                                        String.valueOf(downloadItem.progress), downloadItem.coverUrl,
                                        downloadItem.fileName, downloadItem.filePath, true);
                            } else {
                                // If packageDataMap already has an entry for this package, the
                                // download restarts only in the states listed below and any other
                                // status leaves that task alone; if there is no entry, a new
                                // download always starts.
                                DownloadPackageData data = downloadManager.packageDataMap.get(downloadItem.coverUrl);
                                if (data != null) {
                                    // an existing task is only started again in these states
                                    int u = data.status;
                                    if (u == 1 || u == 9 || u == 13 || u == 5 || u == 6 || u == 7) {
                                        downloadProxyController.startNewDownload(downloadItem, reportParams);
                                    }
                                } else {
                                    downloadProxyController.startNewDownload(downloadItem, reportParams);
                                }
                            }
                        }
                    }
                } else if ("updateDownloadProgress".equals(str)) {
                    DownloadProxyController downloadProxyController = this.controller;
                    String info = jsCallInfo.info;
                    String callback = jsCallInfo.callback;
                    VivoLog.debug("DownloadProxyController", "updateDownloadProgress:" + info);
                    downloadProxyController.downloadManager.refreshDownloadList();
                    JSONArray progressArray = new JSONArray();
                    try {
                        JSONObject infoJson = new JSONObject(info);
                        JSONArray packageNames = JsonUtils.getJSONArray("value", infoJson);
                        // The passive flag changes only when its key is present, and a non-empty
                        // callback becomes the stored jsName; both values stay in progressConfig
                        // for later calls.
                        boolean hasPassiveCallback = infoJson.has("passiveDownProgCallback");
                        int i = 0;
                        if (hasPassiveCallback) {
                            downloadProxyController.progressConfig.enabled =
                                    infoJson.optBoolean("passiveDownProgCallback", false);
                        }
                        if (!TextUtils.isEmpty(callback)) {
                            downloadProxyController.progressConfig.jsName = callback;
                        }
                        // Each non-empty name adds one progress entry, built from its package data
                        // (which may be null) and its statusMap value, or -1 when statusMap has no
                        // key. For example, ["a","","b"] yields two entries.
                        if (packageNames != null && packageNames.length() > 0) {
                            for (; i < packageNames.length(); i++) {
                                String packageName = packageNames.getString(i);
                                if (!TextUtils.isEmpty(packageName)) {
                                    progressArray.put(downloadProxyController.buildProgressJson(packageName,
                                            downloadProxyController.downloadManager.packageDataMap.get(packageName),
                                            downloadProxyController.statusMap.containsKey(packageName)
                                                    ? downloadProxyController.statusMap.get(packageName).intValue()
                                                    : -1));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception ends the loop, but the entries already added are still
                        // sent.
                        VivoLog.error("DownloadProxyController", "updateDownloadProgress exception", e);
                    }
                    String progressJson = progressArray.toString();
                    VivoLog.info("DownloadProxyController", "updateDownloadProgress " + progressJson);
                    // The array is sent to the callback on the main thread even when it is empty
                    // or parsing failed, so the page always gets an answer.
                    ThreadManager.getInstance().postToMainThread(
                            new CallJsWithNameTask(downloadProxyController, callback, progressJson));
                } else {
                    VivoLog.error("AppWebClientJsInterface", "invokeLocal funName mismatched!");
                }
            }
        }
    }

    /**
     * Tells the page whether the app store supports silent download; downloadApp uses the same
     * flag to choose between a silent download and the detail page.
     */
    @JavascriptInterface
    public boolean supportSilentDownload() {
        return AppStoreDownloadManager.getInstance().appStoreVersionOk;
    }
}
