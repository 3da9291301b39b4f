/*
 * Handles the reply to a silent-download support check. It sets the manager's appStoreVersionOk
 * from the first JSON element. When support is confirmed, it asks the service for download info
 * through the manager's downloadCallback. In every case it ends by reporting the result to the
 * manager.
 */
package com.vivo.vreader.novel.download;

import android.text.TextUtils;

import com.android.tools.r8.a_2;
import com.evmerel.appstore.sdk.SdkManager;
import com.evmerel.appstore.sdk.core.ResultCallback;
import com.evmerel.appstore.sdk.core.ServiceApi;
import com.evmerel.appstore.sdk.download.DownloadServerImpl;
import com.vivo.android.base.log.VivoLog;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public final class CheckSupportDownloadCallback implements ResultCallback {
    /**
     * Receives all of the state this callback writes and provides the callback used for the
     * follow-up request.
     */
    public final AppStoreDownloadManager manager;

    public CheckSupportDownloadCallback(AppStoreDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(int dataType, String value) {
        final AppStoreDownloadManager appStoreDownloadManager = this.manager;
        Objects.requireNonNull(appStoreDownloadManager);
        VivoLog.debug("AppStoreDownloadManager", "checkSupportDownload response:" + value);
        boolean supported = false;
        if (TextUtils.isEmpty(value)) {
            // An empty reply counts as unsupported, and no follow-up request is made.
            appStoreDownloadManager.appStoreVersionOk = false;
        } else {
            try {
                // Example: [{"isSupportSilentDownload":"1"}] gives true, while "0" gives false.
                appStoreDownloadManager.appStoreVersionOk = "1".equals(
                        new JSONArray(value).getJSONObject(0).getString("isSupportSilentDownload"));
                if (appStoreDownloadManager.appStoreVersionOk) {
                    // The download-info request is only made when supported; if the SDK has no
                    // service yet it is skipped, but the status is still reported.
                    SdkManager sdkManager = SdkManager.Holder.instance;
                    ResultCallback resultCallback = appStoreDownloadManager.downloadCallback;
                    ServiceApi serviceApi = sdkManager.service;
                    if (serviceApi != null) {
                        ((DownloadServerImpl) serviceApi).requestAppStoreDownloadInfo(null, resultCallback);
                    }
                }
            } catch (JSONException e) {
                // Bad JSON, an empty array or a missing key throws JSONException here, so each
                // counts as unsupported.
                appStoreDownloadManager.appStoreVersionOk = false;
            }
        }
        a_2.k(a_2.newStringBuilder("checkSupportDownload:"), appStoreDownloadManager.appStoreVersionOk, "AppStoreDownloadManager");
        if (appStoreDownloadManager.appStoreVersionOk) {
            supported = true;
        }
        // Unsupported reports failure code "3"; supported reports a null code.
        String failCode = "3";
        if (supported) {
            failCode = null;
        }
        appStoreDownloadManager.reportSupportStatus(supported, failCode);
    }
}
