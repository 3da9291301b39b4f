/*
 * Singleton bridge between the reader and the app store SDK. It turns ad objects into PackageData,
 * starts downloads through the SDK service, and relays the SDK's package callbacks to the
 * registered DownloadListeners. The entry points need initialized to be true, and downloadApp also
 * needs appStoreVersionOk. Before each download, downloadApp registers the SDK callback once.
 * Status, progress and install events then arrive through packageStatusListener, which keeps each
 * package's latest DownloadPackageData in packageDataMap and passes the event to every listener.
 * When mHandler is set, SDK work is posted to it instead of running inline.
 */
package com.vivo.vreader.novel.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.sdk.SdkManager;
import com.evmerel.appstore.sdk.core.ResultCallback;
import com.evmerel.appstore.sdk.core.ServiceApi;
import com.evmerel.appstore.sdk.download.DownloadAppTask;
import com.evmerel.appstore.sdk.download.DownloadServerImpl;
import com.evmerel.appstore.sdk.download.RegisterCallbackTask;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用商店下载管理功能
 */
public class AppStoreDownloadManager {

    private static final String TAG = "AppStoreDownloadManager";

    /**
     * Monitor used only by getInstance, so that the singleton is created once.
     */
    public static final Object lock = new Object();
    /**
     * volatile, so that under double-checked locking a thread that sees a non-null instance also
     * sees it fully built.
     */
    public volatile static AppStoreDownloadManager instance;

    /**
     * Handed to the SDK by downloadApp, registerCallback and the two queries. downloadApp and
     * registerCallback call the SDK inline when it is null.
     */
    public Handler mHandler;
    public HandlerThread mHandlerThread;

    // 是否初始化
    public boolean initialized = false;
    // 已经注册回调了没有
    public boolean callbackRegistered;
    // 监听器
    public final List<DownloadListener> listeners = new ArrayList<>();

    /**
     * downloadApp logs a warning and returns false while this is false.
     */
    public boolean appStoreVersionOk;
    public boolean downloadEnabled;

    /**
     * Immutable record of a package name, a detail text and an error code, all set only by the
     * constructor.
     */
    public static class PendingDownload {
        public final String packageName;
        public final String detail;
        public final int errorCode;

        public PendingDownload(String pkg, String detail, int code) {
            this.packageName = pkg;
            this.detail = detail;
            this.errorCode = code;
        }
    }

    /**
     * The unlocked check skips the monitor once the instance exists. The second check inside lock
     * stops two threads that both saw null from building two managers.
     */
    public static AppStoreDownloadManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppStoreDownloadManager();
                }
            }
        }
        return instance;
    }

    // app store提供的接口回调
    public final com.evmerel.appstore.sdk.core.DownloadListener packageStatusListener = new com.evmerel.appstore.sdk.core.DownloadListener() {
        // Per-state status callbacks are ignored here; listeners learn of state changes only from
        // onPackageError and onPackageData.
        @Override
        public void onPackageStatus(String packageName, int status, String detail) {
            // ignore
        }

        // Updates the cached status of a known package, then notifies listeners. A null name
        // reaches listeners as an empty string, but the map lookup still uses the raw name.
        @Override
        public void onPackageError(String packageName, int status) {
            String safePackageName = packageName != null ? packageName : "";
            LogUtils.d(TAG, "syncPackageStatus packageName: " + safePackageName + ", packageStatus: " + status);
            DownloadPackageData data = packageDataMap.get(packageName);
            if (data != null) {
                data.status = status;
            }
            dispatchPackageStatus(safePackageName, status);
            // Status 4 is relayed as install state true with code 1, and status 5 as false with
            // -1000000. Any other status reaches listeners only through onPackageStatusChanged.
            if (status == 4) {
                dispatchInstallState(safePackageName, true, 1);
            } else if (status == 5) {
                dispatchInstallState(safePackageName, false, -1000000);
            }
        }

        // Caches the full package data, then sends status and then progress to listeners. With
        // null data the name becomes an empty string, progress and both sizes are 0, and null is
        // stored under the empty-string key.
        @Override
        public void onPackageData(int status, DownloadPackageData data) {
            String packageName = data != null ? data.packageName : null;
            if (packageName == null) {
                packageName = "";
            }
            int progress = data != null ? data.progress : 0;
            // updateTime is read as the downloaded size and createTime as the total size, matching
            // downloadApp, which writes packageData.totalSize into createTime.
            long currentSize = data != null ? data.updateTime : 0;
            long totalSize = data != null ? data.createTime : 0;
            LogUtils.d(TAG, "onPackageStatusChange packageName: " + packageName + ", status: " + status + ", progress: " + progress
                    + ", currentSize: " + currentSize + ", totalSize: " + totalSize);
            // put replaces the entry that downloadApp created, so the map holds the SDK's latest
            // object for the package.
            packageDataMap.put(packageName, data);
            dispatchPackageStatus(packageName, status);
            dispatchProgress(packageName, progress, currentSize, totalSize);

            // Same mapping of statuses 4 and 5 as in onPackageError.
            if (status == 4) {
                dispatchInstallState(packageName, true, 1);
            } else if (status == 5) {
                dispatchInstallState(packageName, false, -1000000);
            }
        }
    };

    /**
     * Latest DownloadPackageData per package name. downloadApp fills it, onPackageData replaces
     * entries, and onPackageError edits a stored object's status in place.
     */
    public final Map<String, DownloadPackageData> packageDataMap = new HashMap<>();

    /**
     * Returns false only when a precondition fails: not initialized, an empty package name, or the
     * app store check not passed. Once these pass it returns true whatever downloadRet holds;
     * downloadRet is only logged.
     */
    public boolean downloadApp(PackageData packageData) {
        if (!initialized) {
            LogUtils.e(TAG, "downloadApp failed: not initialized");
            return false;
        }
        if (packageData == null || TextUtils.isEmpty(packageData.packageName)) {
            LogUtils.e(TAG, "downloadApp failed: packageName is empty");
            return false;
        }
        if (!appStoreVersionOk) {
            LogUtils.w(TAG, "downloadApp failed: appStore version too low");
            return false;
        }
        // Registration is requested before the download. On a shared handler its task is queued
        // ahead of the download task, so the first events reach packageStatusListener.
        registerCallback();
        // computeIfAbsent keeps an existing entry and only overwrites these fields, so repeated
        // calls for one package reuse one object.
        DownloadPackageData downloadPackageData = packageDataMap.computeIfAbsent(packageData.packageName, key -> new DownloadPackageData());
        downloadPackageData.packageName = packageData.packageName;
        downloadPackageData.iconUrl = packageData.iconUrl;
        downloadPackageData.title = packageData.titleZh;
        downloadPackageData.version = packageData.versionCode;
        downloadPackageData.createTime = packageData.totalSize;
        // 通过应用商店SDK发起下载，有Handler时投递到Handler执行
        SdkManager sdk = SdkManager.Holder.instance;
        Handler handler = mHandler;
        ServiceApi service = sdk.service;
        int downloadRet;
        // downloadRet is 1 when the task is posted, the SDK's own result when called inline, and 2
        // when no service is bound.
        if (service != null) {
            DownloadServerImpl serverImpl = (DownloadServerImpl) service;
            if (handler != null) {
                handler.post(new DownloadAppTask(serverImpl, packageData, handler));
                downloadRet = 1;
            } else {
                downloadRet = serverImpl.downloadApp(packageData, null);
            }
            com.evmerel.appstore.sdk.utils.SdkLog.i("DownloadServerImpl", "downloadApp call result\uff1a" + downloadRet);
        } else {
            downloadRet = 2;
        }
        LogUtils.d(TAG, "downloadApp result:" + downloadRet);
        return true;
    }

    /**
     * Maps an ad object to the SDK's PackageData and returns null for a null object or an empty
     * package name. modelId is this app's own package name. versionCode is narrowed by the int
     * cast, while th_ver is built from the uncast value.
     */
    public static PackageData buildPackageData(CpdAdObject cpdAdObject) {
        if (cpdAdObject == null || TextUtils.isEmpty(cpdAdObject.packageName)) {
            LogUtils.e(TAG, "buildPackageDataFromCpdAdObject failed: cpdAdObject or packageName is empty");
            return null;
        }
        PackageData packageData = new PackageData();
        packageData.id = cpdAdObject.appId;
        packageData.titleZh = cpdAdObject.cnName;
        packageData.packageName = cpdAdObject.packageName;
        packageData.versionCode = (int) cpdAdObject.versionCode;
        packageData.versionName = cpdAdObject.versionName;
        packageData.downloadUrl = cpdAdObject.downloadUrl;
        packageData.totalSize = cpdAdObject.size;
        packageData.iconUrl = cpdAdObject.icon;
        packageData.modelId = AdSdkUtils.getCoreContext().getPackageName();
        HashMap<String, String> extrasMap = new HashMap<>();
        extrasMap.put("th_ver", String.valueOf(cpdAdObject.versionCode));
        extrasMap.put("th_pn", cpdAdObject.packageName);
        extrasMap.put("th_channel", cpdAdObject.channelTicket);
        extrasMap.put("install_referrer", cpdAdObject.getInstallReferrer());
        packageData.extras = extrasMap;
        return packageData;
    }

    /**
     * Each of the three dispatch methods calls every registered listener in list order on the
     * calling thread. A listener that throws stops the ones after it.
     */
    public final void dispatchInstallState(String packageName, boolean install, int status) {
        for (DownloadListener listener : listeners) {
            listener.onInstallStateChanged(packageName, install, status);
        }
    }

    public final void dispatchProgress(String packageName, int progress, long currSize, long totalSize) {
        for (DownloadListener listener : listeners) {
            listener.onProgressChanged(packageName, progress, currSize, totalSize);
        }
    }

    public final void dispatchPackageStatus(String packageName, int status) {
        for (DownloadListener listener : listeners) {
            listener.onPackageStatusChanged(packageName, status);
        }
    }

    /**
     * Registers packageStatusListener with the SDK at most once. callbackRegistered is set before
     * the call is made, so later calls do nothing even before the posted task has run. With no
     * bound service the flag stays false, and the next call tries again.
     */
    public void registerCallback() {
        if (!initialized) {
            return;
        }
        if (!callbackRegistered) {
            // 向应用商店SDK注册下载状态回调
            SdkManager sdk = SdkManager.Holder.instance;
            Handler handler = mHandler;
            com.evmerel.appstore.sdk.core.DownloadListener callback = this.packageStatusListener;
            ServiceApi service = sdk.service;
            if (service != null) {
                callbackRegistered = true;
                DownloadServerImpl serverImpl = (DownloadServerImpl) service;
                if (handler != null) {
                    handler.post(new RegisterCallbackTask(serverImpl, TAG, callback, handler));
                } else {
                    serverImpl.handleDownloadCallback(serverImpl.context.getPackageName() + "_AppStoreDownloadManager_download_tag", callback, 0, null);
                }
            }
        }
    }

    /**
     * One shared callback for every refreshDownloadList request, so all replies go to the same
     * QueryDataCallback bound to this manager.
     */
    public final ResultCallback downloadCallback = new QueryDataCallback(this);

    /**
     * Asks the app store whether it supports silent download; CheckSupportDownloadCallback keeps
     * the answer in appStoreVersionOk. Does nothing before initialization.
     */
    public void checkSupportDownload() {
        if (!initialized) {
            LogUtils.e(TAG, "checkSupportDownload failed: not initialized");
            return;
        }
        ServiceApi service = SdkManager.Holder.instance.service;
        // With no bound service nothing is asked, and appStoreVersionOk keeps its current value.
        if (service != null) {
            ((DownloadServerImpl) service).supportDownload(mHandler, new CheckSupportDownloadCallback(this));
        }
    }

    /**
     * Asks the app store for its download list; QueryDataCallback then queries the progress and
     * status of each package in it. Does nothing before initialization.
     */
    public void refreshDownloadList() {
        if (!initialized) {
            LogUtils.e(TAG, "refreshDownloadList failed: not initialized");
            return;
        }
        ServiceApi service = SdkManager.Holder.instance.service;
        // Without a bound service the refresh is dropped and listeners hear nothing.
        if (service != null) {
            ((DownloadServerImpl) service).requestAppStoreDownloadInfo(mHandler, downloadCallback);
        }
    }

    /**
     * Sends the same two parameters to both the analytics report and the cash task under one event
     * id. is_support is "1" or "0", and no_supportreason carries code unchanged, null included.
     */
    public final void reportSupportStatus(boolean supported, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_support", supported ? "1" : "0");
        params.put("no_supportreason", code);
        DataReportUtil.reportSingleDefault("01837|216", params);
        NovelReaderUtils.reportToCashTask("01837|216", params);
    }

    /**
     * Receives what the dispatch methods send. Names that come from the SDK callbacks are never
     * null, because those callbacks replace null with an empty string.
     */
    public interface DownloadListener {
        void onInstallStateChanged(String packageName, boolean install, int status);

        void onPackageStatusChanged(String packageName, int status);

        void onProgressChanged(String packageName, int progress, long currSize, long totalSize);
    }
}
