/*
 * Routes download-service replies by dataType. Type 5 carries a comma-separated package list and
 * starts batch progress and status queries for those packages. Types 1 and 2 carry per-package
 * progress and status, which are stored in the manager's packageDataMap and dispatched to the
 * manager. Replies of any other type, and empty values, are ignored. Follow-up replies go to the
 * manager's downloadCallback.
 */
package com.vivo.vreader.novel.download;

import android.os.Handler;
import android.text.TextUtils;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.sdk.SdkManager;
import com.evmerel.appstore.sdk.core.ResultCallback;
import com.evmerel.appstore.sdk.core.ServiceApi;
import com.evmerel.appstore.sdk.download.DownloadServerImpl;
import com.evmerel.appstore.sdk.download.DownloadTask;
import com.evmerel.appstore.sdk.download.StatusRequestTask;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QueryDataCallback implements ResultCallback {
    public final AppStoreDownloadManager manager;

    public QueryDataCallback(AppStoreDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(int dataType, String value) {
        final AppStoreDownloadManager appStoreDownloadManager = this.manager;
        Objects.requireNonNull(appStoreDownloadManager);
        VivoLog.error("AppStoreDownloadManager", "mQueryDataCallback onDataResponse, dataType:" + dataType + ", value:" + value);
        // Only the first object of the array is used; other elements are ignored.
        if (dataType == 5) {
            if (!TextUtils.isEmpty(value)) {
                JSONArray dataArray = JsonUtils.parseJSONArray(value);
                if (dataArray != null) {
                    JSONObject firstObject = JsonUtils.getJSONObjectAt(0, dataArray);
                    if (firstObject != null) {
                        String packageNameList = JsonUtils.getString("packageNameList", firstObject);
                        if (!TextUtils.isEmpty(packageNameList)) {
                            // Example: "a,b" gives ["a","b"], and "a,b," also gives two names
                            // because split drops trailing empty strings.
                            String[] packageNames = packageNameList.split(",");
                            List<String> packageNameItems = Arrays.asList(packageNames);
                            // The progress and status queries each check initialized separately,
                            // so an uninitialized manager logs two errors and sends nothing.
                            if (!appStoreDownloadManager.initialized) {
                                VivoLog.error("AppStoreDownloadManager", "queryBatchDownloadProgress failed: not initialized");
                            } else if (packageNameItems != null && !packageNameItems.isEmpty()) {
                                // Builds {"info":{"value":["a","b"]}}; a JSONException only logs,
                                // and the partly built object is still sent.
                                JSONObject progressRequest = new JSONObject();
                                JSONObject progressInfo = new JSONObject();
                                JSONArray progressValues = new JSONArray();
                                try {
                                    for (String packageName : packageNameItems) {
                                        progressValues.put(packageName);
                                    }
                                    progressInfo.put("value", progressValues);
                                    progressRequest.put("info", progressInfo);
                                } catch (JSONException e) {
                                    VivoLog.error("AppStoreDownloadManager", "buildPackageProgressListJson exception: " + e);
                                }
                                String progressJson = progressRequest.toString();
                                SdkManager sdkManager = SdkManager.Holder.instance;
                                // With a manager handler the request runs as a task posted to it;
                                // without one it is called directly. If there is no service,
                                // nothing is sent.
                                Handler handler = appStoreDownloadManager.mHandler;
                                ResultCallback resultCallback = appStoreDownloadManager.downloadCallback;
                                ServiceApi serviceApi = sdkManager.service;
                                if (serviceApi != null) {
                                    DownloadServerImpl downloadServerImpl = (DownloadServerImpl) serviceApi;
                                    if (handler != null) {
                                        handler.post(new DownloadTask(downloadServerImpl, progressJson, handler, resultCallback));
                                    } else {
                                        downloadServerImpl.requestDownloadProgress(progressJson, null, resultCallback);
                                    }
                                }
                            }
                            // The status query reuses the same names, with a null detail and 0 as
                            // the error code.
                            List<AppStoreDownloadManager.PendingDownload> pendingDownloads = new ArrayList<>();
                            for (String packageName : packageNames) {
                                pendingDownloads.add(new AppStoreDownloadManager.PendingDownload(packageName, null, 0));
                            }
                            if (!appStoreDownloadManager.initialized) {
                                VivoLog.error("AppStoreDownloadManager", "queryBatchDownloadStatus failed: not initialized");
                            } else if (!pendingDownloads.isEmpty()) {
                                JSONObject statusRequest = new JSONObject();
                                JSONObject statusInfo = new JSONObject();
                                JSONArray statusValues = new JSONArray();
                                try {
                                    for (AppStoreDownloadManager.PendingDownload pendingDownload : pendingDownloads) {
                                        JSONObject packageItem = new JSONObject();
                                        packageItem.put("package_name", pendingDownload.packageName);
                                        // Putting a null value removes the key in org.json, so
                                        // version_name is left out and version_code is sent as 0.
                                        packageItem.put("version_name", pendingDownload.detail);
                                        packageItem.put("version_code", pendingDownload.errorCode);
                                        statusValues.put(packageItem);
                                    }
                                    statusInfo.put("value", statusValues);
                                    statusRequest.put("info", statusInfo);
                                } catch (JSONException e) {
                                    VivoLog.error("AppStoreDownloadManager", "buildPackageStatusListJson exception: " + e);
                                }
                                String statusJson = statusRequest.toString();
                                SdkManager statusSdkManager = SdkManager.Holder.instance;
                                Handler statusHandler = appStoreDownloadManager.mHandler;
                                ResultCallback statusCallback = appStoreDownloadManager.downloadCallback;
                                ServiceApi statusServiceApi = statusSdkManager.service;
                                if (statusServiceApi != null) {
                                    DownloadServerImpl statusServerImpl = (DownloadServerImpl) statusServiceApi;
                                    if (statusHandler != null) {
                                        statusHandler.post(new StatusRequestTask(statusServerImpl, statusJson, statusHandler, statusCallback));
                                    } else {
                                        statusServerImpl.requestDownloadStatus(statusJson, null, statusCallback);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (dataType == 1) {
            // Type 1: one progress entry per array element, keyed by package_name.
            if (!TextUtils.isEmpty(value)) {
                JSONArray progressArray = JsonUtils.parseJSONArray(value);
                if (progressArray != null && progressArray.length() > 0) {
                    for (int i = 0; i < progressArray.length(); i++) {
                        JSONObject progressObject = JsonUtils.getJSONObjectAt(i, progressArray);
                        String packageName = JsonUtils.getString("package_name", progressObject);
                        int progress = JsonUtils.getIntOrZero("down_progress", progressObject);
                        // The entry is created only the first time a package is seen, then reused,
                        // so later replies overwrite the progress.
                        DownloadPackageData packageData = appStoreDownloadManager.packageDataMap.computeIfAbsent(packageName, ProgressPackageDataCreator.INSTANCE);
                        packageData.packageName = packageName;
                        packageData.progress = progress;
                        // This branch never sets updateTime or createTime; the dispatch passes
                        // whatever the entry already holds.
                        appStoreDownloadManager.dispatchProgress(packageName, progress, packageData.updateTime, packageData.createTime);
                    }
                }
            }
        } else if (dataType == 2 && !TextUtils.isEmpty(value)) {
            JSONArray statusArray = JsonUtils.parseJSONArray(value);
            if (statusArray != null && statusArray.length() > 0) {
                for (int i = 0; i < statusArray.length(); i++) {
                    JSONObject statusObject = JsonUtils.getJSONObjectAt(i, statusArray);
                    String packageName = JsonUtils.getString("package_name", statusObject);
                    int status = JsonUtils.getIntOrZero("package_status", statusObject);
                    DownloadPackageData packageData = appStoreDownloadManager.packageDataMap.computeIfAbsent(packageName, StatusPackageDataCreator.INSTANCE);
                    packageData.packageName = packageName;
                    packageData.status = status;
                    appStoreDownloadManager.dispatchPackageStatus(packageName, status);
                    // Besides the status dispatch, status 4 also dispatches an install state of
                    // true with 1, and status 5 one of false with -1000000; other statuses
                    // dispatch only the status.
                    if (status == 4) {
                        appStoreDownloadManager.dispatchInstallState(packageName, true, 1);
                    } else if (status == 5) {
                        appStoreDownloadManager.dispatchInstallState(packageName, false, -1000000);
                    }
                }
            }
        }
    }
}
