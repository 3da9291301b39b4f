/*
 * Operations for a download backend: look up an app being downloaded, and start, pause, redo or
 * install a download, each keyed by app id and package name.
 */
package com.vivo.adsdk.download;

import android.content.Context;

import com.vivo.adsdk.vivo.model.AppInfo;

import java.util.Map;

public interface IAdDownloadProxy {
    AppInfo getDownloadingApp(String packageName);

    void startInstall(Context context, String id, String packageName, Map params);

    void startDownload(Context context, String id, String packageName, Map params, AdDownloadManger.DownloadCallback callback);

    void pauseDownload(Context context, String id, String packageName, Map params);

    void reDownload(Context context, String id, String packageName, Map params);
}
