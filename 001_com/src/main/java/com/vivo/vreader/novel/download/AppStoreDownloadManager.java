package com.vivo.vreader.novel.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.ad.adsdk.utils.l;
import com.vivo.android.base.log.a_2;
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

    public static final Object lock = new Object();
    public volatile static AppStoreDownloadManager instance;

    public Handler mHandler;
    public HandlerThread mHandlerThread;

    // 是否初始化
    public boolean initialized = false;
    // 已经注册回调了没有
    public boolean callbackRegistered;
    // 监听器
    public final List<DownloadListener> listeners = new ArrayList<>();

    public boolean appStoreVersionOk;
    public boolean downloadEnabled;

    public static class PendingDownload {
        public final String packageName;
        public final String detail;
        public final int errorCode;

        public PendingDownload(String pkg, String detail, int code) {
            this.packageName = pkg;
            this.detail = null;
            this.errorCode = code;
        }
    }

    /**
     * Double-checked creation. The volatile field lets the unlocked first check skip the lock once
     * an instance exists. The second check inside the lock stops two threads from each building
     * one.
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
    public final com.evmerel.appstore.sdk.core.b_2 packageStatusListener = new com.evmerel.appstore.sdk.core.b_2() {
        @Override
        public void a(String packageName, int status, String detail) {
            // ignore
        }

        // Status sync for one package. A null name is logged and dispatched as an empty string,
        // but the cached entry is looked up with the raw name.
        @Override
        public void b(String packageName, int status) {
            String safePackageName = packageName != null ? packageName : "";
            a_2.a(TAG, "syncPackageStatus packageName: " + safePackageName + ", packageStatus: " + status);
            DownloadPackageData data = packageDataMap.get(packageName);
            if (data != null) {
                data.u = status;
            }
            dispatchPackageStatus(safePackageName, status);
            // Besides the status, 4 is also sent as an install success with code 1, and 5 as an
            // install failure with code -1000000.
            if (status == 4) {
                dispatchInstallState(safePackageName, true, 1);
            } else if (status == 5) {
                dispatchInstallState(safePackageName, false, -1000000);
            }
        }

        // Change callback with progress. Null data is still stored, under the key "", and reports
        // zero progress and sizes.
        @Override
        public void c(int status, DownloadPackageData data) {
            String packageName = data != null ? data.l : null;
            if (packageName == null) {
                packageName = "";
            }
            int progress = data != null ? data.q : 0;
            long currentSize = data != null ? data.w : 0;
            long totalSize = data != null ? data.v : 0;
            a_2.a(TAG, "onPackageStatusChange packageName: " + packageName + ", status: " + status + ", progress: " + progress
                    + ", currentSize: " + currentSize + ", totalSize: " + totalSize);
            // Replaces any entry downloadApp built for this name, so later status syncs update the
            // object the SDK sent.
            packageDataMap.put(packageName, data);
            // Listeners get the status first, then progress, then any install result.
            dispatchPackageStatus(packageName, status);
            dispatchProgress(packageName, progress, currentSize, totalSize);

            if (status == 4) {
                dispatchInstallState(packageName, true, 1);
            } else if (status == 5) {
                dispatchInstallState(packageName, false, -1000000);
            }
        }
    };

    public final Map<String, DownloadPackageData> packageDataMap = new HashMap<>();

    /**
     * Checks run in order: initialized, non-empty package name, app store version. Each failure
     * logs and returns false. Past them it returns true whatever the SDK call gives; downloadRet
     * only reaches the log.
     */
    public boolean downloadApp(PackageData packageData) {
        if (!initialized) {
            a_2.c(TAG, "downloadApp failed: not initialized");
            return false;
        }
        if (packageData == null || TextUtils.isEmpty(packageData.q)) {
            a_2.c(TAG, "downloadApp failed: packageName is empty");
            return false;
        }
        if (!appStoreVersionOk) {
            a_2.l(TAG, "downloadApp failed: appStore version too low");
            return false;
        }
        // Registers the status listener before the request goes out, so callbacks for this
        // download reach packageDataMap and the listeners.
        registerCallback();
        // Reuses the cached entry for this package if one exists, overwriting its fields from
        // packageData.
        DownloadPackageData downloadPackageData = packageDataMap.computeIfAbsent(packageData.q, key -> new DownloadPackageData());
        downloadPackageData.l = packageData.q;
        downloadPackageData.p = packageData.v;
        downloadPackageData.m = packageData.m;
        downloadPackageData.r = packageData.r;
        downloadPackageData.v = packageData.u;
        // 通过应用商店SDK发起下载，有Handler时投递到Handler执行
        com.evmerel.appstore.sdk.a_2 sdk = com.evmerel.appstore.sdk.a_2.a_3.a;
        Handler handler = mHandler;
        com.evmerel.appstore.sdk.core.c service = sdk.b;
        int downloadRet;
        // With a handler the request is posted and 1 is logged; without one it runs on the calling
        // thread and the SDK's own result is logged. With no service, 2 is logged.
        if (service != null) {
            com.evmerel.appstore.sdk.download.c serverImpl = (com.evmerel.appstore.sdk.download.c) service;
            if (handler != null) {
                handler.post(new com.evmerel.appstore.sdk.download.g(serverImpl, packageData, handler));
                downloadRet = 1;
            } else {
                downloadRet = serverImpl.a(packageData, null);
            }
            com.evmerel.appstore.sdk.utils.SdkLog.i("DownloadServerImpl", "downloadApp call result\uff1a" + downloadRet);
        } else {
            downloadRet = 2;
        }
        a_2.a(TAG, "downloadApp result:" + downloadRet);
        return true;
    }

    /**
     * Returns null when the ad or its package name is missing. versionCode is cast to int for the
     * package data, while th_ver keeps the uncast value.
     */
    public static PackageData buildPackageData(CpdAdObject cpdAdObject) {
        if (cpdAdObject == null || TextUtils.isEmpty(cpdAdObject.packageName)) {
            a_2.c(TAG, "buildPackageDataFromCpdAdObject failed: cpdAdObject or packageName is empty");
            return null;
        }
        PackageData packageData = new PackageData();
        packageData.l = cpdAdObject.appId;
        packageData.m = cpdAdObject.cnName;
        packageData.q = cpdAdObject.packageName;
        packageData.r = (int) cpdAdObject.versionCode;
        packageData.s = cpdAdObject.versionName;
        packageData.t = cpdAdObject.downloadUrl;
        packageData.u = cpdAdObject.size;
        packageData.v = cpdAdObject.icon;
        packageData.A = l.p0().getPackageName();
        HashMap<String, String> extrasMap = new HashMap<>();
        extrasMap.put("th_ver", String.valueOf(cpdAdObject.versionCode));
        extrasMap.put("th_pn", cpdAdObject.packageName);
        extrasMap.put("th_channel", cpdAdObject.channelTicket);
        extrasMap.put("install_referrer", cpdAdObject.getInstallReferrer());
        packageData.D = extrasMap;
        return packageData;
    }

    /**
     * Listeners run in list order on the caller's thread. One that throws stops the rest, and
     * changing the list during dispatch throws.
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
     * Registers at most once per manager and does nothing before initialization.
     */
    public void registerCallback() {
        if (!initialized) {
            return;
        }
        if (!callbackRegistered) {
            callbackRegistered = true;
            // 向应用商店SDK注册下载状态回调
            com.evmerel.appstore.sdk.a_2 sdk = com.evmerel.appstore.sdk.a_2.a_3.a;
            Handler handler = mHandler;
            com.evmerel.appstore.sdk.core.b_2 callback = this.packageStatusListener;
            com.evmerel.appstore.sdk.core.c service = sdk.b;
            if (service != null) {
                com.evmerel.appstore.sdk.download.c serverImpl = (com.evmerel.appstore.sdk.download.c) service;
                if (handler != null) {
                    handler.post(new com.evmerel.appstore.sdk.download.e(serverImpl, TAG, callback, handler));
                } else {
                    // The tag is the host package name plus a fixed suffix.
                    serverImpl.e(serverImpl.a.getPackageName() + "_AppStoreDownloadManager_download_tag", callback, 0, null);
                }
            }
        }
    }

    public final com.evmerel.appstore.sdk.core.d downloadCallback = new QueryDataCallback(this);

    /**
     * Sends the same event id and parameters to both reports; code goes out as the not-supported
     * reason.
     */
    public final void reportSupportStatus(boolean supported, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("is_support", supported ? "1" : "0");
        params.put("no_supportreason", code);
        DataReportUtil.reportSingleDefault("01837|216", params);
        NovelReaderUtils.reportToCashTask("01837|216", params);
    }

    /**
     * Package names passed from this class are never null; a null name arrives as "".
     */
    public interface DownloadListener {
        void onInstallStateChanged(String packageName, boolean install, int status);

        void onPackageStatusChanged(String packageName, int status);

        void onProgressChanged(String packageName, int progress, long currSize, long totalSize);
    }
}
