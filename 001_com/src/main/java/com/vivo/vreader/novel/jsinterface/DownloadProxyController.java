/*
 * Relays app-store download events to a web page. It registers itself once with the
 * AppStoreDownloadManager singleton. For packages in pendingPackages only, it turns install
 * results, status changes and progress into states or JSON, which it posts to the main thread in
 * task objects. statusMap keeps the last state sent for each package. parsePackageList and
 * mergePending turn the page's JSON list into DownloadItem entries, and startNewDownload copies
 * one of them into a PackageData and asks the manager to download it.
 */
package com.vivo.vreader.novel.jsinterface;

import android.text.TextUtils;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.download.AppStoreDownloadManager;
import com.vivo.vreader.novel.ui.module.download.DownloadItem;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadProxyController implements AppStoreDownloadManager.DownloadListener {

    /**
     * Package names whose events are forwarded; events for any other package are dropped. Because
     * it is a copy-on-write set, the callbacks can read it without a lock while it changes.
     */
    public final Set<String> pendingPackages = new CopyOnWriteArraySet<>();
    /**
     * Last state sent for each package name. onPackageStatusChanged uses it to skip repeats, and
     * install results overwrite it.
     */
    public final Map<String, Integer> statusMap = new ConcurrentHashMap<>();
    public CommonWebView webView;

    /**
     * Progress events are forwarded only while enabled is true.
     */
    public final ProgressConfig progressConfig = new ProgressConfig();
    /**
     * Keyed by package name, which is held in coverUrl. The first entry for a name is kept.
     */
    public final Map<String, DownloadItem> pendingDownloads = new ConcurrentHashMap<>();
    public static class ProgressConfig {
        public boolean enabled;
        public String jsName;
    }

    /**
     * Parses {"value":[...]} into DownloadItems, storing each JSON field in the DownloadItem
     * member shown: package_name in coverUrl, download_url in bookId, id in progress, size in
     * status, and so on. startNewDownload reads them back from the same members. A missing array
     * gives an empty list, and any parse error is logged and returns the items parsed up to that
     * point.
     */
    public static ArrayList<DownloadItem> parsePackageList(String packageListJson) {
        ArrayList<DownloadItem> packages = new ArrayList<>();

        try {
            JSONObject json = new JSONObject(packageListJson);
            JSONArray array = JsonUtils.getJSONArray("value", json);
            if (array == null){
                return packages;
            }
            for (int i = 0; i < array.length(); i++) {
                DownloadItem pkg = new DownloadItem();

                JSONObject item = array.getJSONObject(i);
                pkg.coverUrl = JsonUtils.getString("package_name", item);

                pkg.title = JsonUtils.getString("version_name", item);
                pkg.errorCode = JsonUtils.getIntOrZero("version_code", item);
                pkg.bookId = JsonUtils.getString("download_url", item);
                pkg.author = JsonUtils.getString("icon_url", item);
                pkg.progress = JsonUtils.getIntOrZero("id", item);
                pkg.status = JsonUtils.getIntOrZero("size", item);
                pkg.url = JsonUtils.getString("title_zh", item);

                packages.add(pkg);
            }
        } catch (Exception e) {
            VivoLog.error("DownloadProxyController", "parseWebPackageJson error", e);
        }

        return packages;
    }

    public final AppStoreDownloadManager downloadManager;

    public DownloadProxyController(CommonWebView webView) {
        this.webView = webView;
        downloadManager = AppStoreDownloadManager.getInstance();
        // Keeps the controller from appearing twice in the manager's shared listener list.
        if (!downloadManager.listeners.contains(this)) {
            downloadManager.listeners.add(this);
        }
    }

    @Override
    public void onInstallStateChanged(String packageName, boolean isSuccess, int errorCode) {
        VivoLog.debug("DownloadProxyController", "onInstallResult:" + packageName + ", " + isSuccess);
        // Install results for packages that are not pending are ignored. Success maps to state 4
        // and failure to 5.
        if (!TextUtils.isEmpty(packageName) && pendingPackages.contains(packageName)) {
            final int status = isSuccess
                    ? 4
                    : 5;
            if (isSuccess){
                // Only a successful install is recorded with AppStatusManager.
                AppStatusManager.INSTANCE.addPackage(packageName);
            }
            // Stored before posting, so a later status event that maps to the same value is
            // skipped as a repeat.
            statusMap.put(packageName, status);
            VivoLog.info("DownloadProxyController", "onInstallResult:" + packageName + " success:" + isSuccess + " code:" + errorCode);
            ThreadManager.getInstance().postToMainThread(new SyncInstallStateTask(this, packageName, status));
        }
    }

    @Override
    public void onPackageStatusChanged(final String packageName, int state) {
        VivoLog.debug("DownloadProxyController", "onStatusChanged:" + packageName + ", " + state);
        // Returns early, before the set lookup, when nothing is pending.
        if (pendingPackages.isEmpty() || TextUtils.isEmpty(packageName)) {
            return;
        }

        if (!pendingPackages.contains(packageName)) {
            return;
        }

        // The installed flag matters only for statuses that mapStatusCode does not list.
        boolean installedWithVersion = AppStatusManager.INSTANCE
                .isInstalledWithVersion(packageName, Integer.MIN_VALUE);
        AppStatusManager.INSTANCE.getVersionCode(packageName);

        int mappedStatus = mapStatusCode(state, installedWithVersion);
        if (mappedStatus == -1) {
            return;
        }

        Integer currentState = statusMap.get(packageName);
        // Example: two events that both map to 2 send only the first one; a later event that maps
        // to 3 is stored and sent.
        if (currentState != null && mappedStatus == currentState) {
            return;
        }

        statusMap.put(packageName, mappedStatus);
        VivoLog.info("DownloadProxyController", "onStatusChanged:" + packageName + " " + mappedStatus);
        ThreadManager.getInstance().postToMainThread(new SyncDownloadStateCopyTask(this, packageName, mappedStatus));
    }

    @Override
    public void onProgressChanged(final String packageName, int percent, long current, long total) {
        VivoLog.debug("DownloadProxyController", "onProgressChanged:" + packageName + ", " + percent);
        if (!progressConfig.enabled || TextUtils.isEmpty(packageName)){
            return;
        }
        if (!pendingPackages.contains(packageName)) {
            return;
        }
        try {
            // The page receives a one-element array such as
            // [{"package_name":"p","down_progress":"42","progress":42}], with progress given as
            // both a string and a number. Progress is neither stored nor checked for repeats.
            JSONArray progressArray = new JSONArray();
            JSONObject progressItem = new JSONObject();
            progressItem.put("package_name", packageName);
            progressItem.put("down_progress", String.valueOf(percent));
            progressItem.put("progress", percent);
            progressArray.put(progressItem);

            String progressStr = progressArray.toString();
            VivoLog.info("DownloadProxyController", "onProgressChanged " + progressStr);
            ThreadManager.getInstance().postToMainThread(new DownloadStateCallbackTask(this, progressStr));

        } catch (JSONException e) {
            VivoLog.error("DownloadProxyController", "onProgressChanged error", e);
        }
    }

    /**
     * Builds one progress entry for a package. With data present, its progress is capped at 100,
     * so 120 becomes 100. Without data, statuses 4, 10 and 2 give 100 and any other status gives
     * 0.
     */
    public final JSONObject buildProgressJson(String packageName, DownloadPackageData data, int downloadStatus) throws JSONException {
        JSONObject progressItem = new JSONObject();
        progressItem.put("package_name", packageName);

        int progress = 0;
        if (data != null) {
            progress = data.progress;
            if (progress > 100) {
                progress = 100;
            }
        } else if (downloadStatus == 4
                || downloadStatus == 10
                || downloadStatus == 2) {
            progress = 100;
        }

        progressItem.put("down_progress", String.valueOf(progress));
        progressItem.put("progress", progress);
        return progressItem;
    }

    /**
     * Adds each non-null item whose coverUrl is non-empty and not yet present, so an existing
     * entry wins over a new one with the same name. Returns a new list of all pending items,
     * ordered by the map rather than by the input.
     */
    public final ArrayList<DownloadItem> mergePending(ArrayList<DownloadItem> downloadItems){
        for (final DownloadItem downloadItem : downloadItems) {
            if (downloadItem != null && !TextUtils.isEmpty(downloadItem.coverUrl) && !pendingDownloads.containsKey(downloadItem.coverUrl)) {
                pendingDownloads.put(downloadItem.coverUrl, downloadItem);
            }
        }
        return new ArrayList<>(pendingDownloads.values());
    }

    public final void startNewDownload(DownloadItem downloadItem, Map<String, String> extras) {
        // bookId holds the download url from parsePackageList; without it nothing is downloaded.
        if (TextUtils.isEmpty(downloadItem.bookId)){
            VivoLog.info("DownloadProxyController", "startNewDownload downloadUrl is empty");
            return;
        }
        // Reverses the field mapping of parsePackageList. modelId is set to this app's package
        // name, and the extras are added on top.
        PackageData packageFile = new PackageData();
        packageFile.id = downloadItem.progress;
        packageFile.titleZh = downloadItem.url;
        packageFile.packageName = downloadItem.coverUrl;
        packageFile.versionCode = downloadItem.errorCode;
        packageFile.versionName = downloadItem.title;
        packageFile.downloadUrl = downloadItem.bookId;
        packageFile.totalSize = downloadItem.status;
        packageFile.iconUrl = downloadItem.author;
        packageFile.modelId = AdSdkUtils.getCoreContext().getPackageName();
        packageFile.extras.putAll(extras);

        final boolean downloaded = downloadManager.downloadApp(packageFile);
        // The result of downloadApp is only logged; the page is not told.
        VivoLog.info("DownloadProxyController", "startNewDownload result:" + downloaded + ", packageName:" + downloadItem.coverUrl);
    }

    // Maps the download manager's status to the state sent to the web page; -1 means ignore
    public final int mapStatusCode(int status, boolean installed) {
        // Statuses 0 to 6 and 10 pass through unchanged. Statuses 7 and 15 both become 7, and 9
        // and 13 both become 9. Any other status, such as 8, becomes 4 if the package is
        // installed.
        switch (status) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
            case 15:
                return 7;
            case 9:
            case 13:
                return 9;
            case 10:
                return 10;
            default:
                return installed
                        ? 4
                        : -1;
        }
    }
}
