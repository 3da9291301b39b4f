/*
 * Receives a package's download events: status changes with a type code, data chunks with their
 * size, and error codes.
 */
package com.evmerel.appstore.sdk.core;

import com.evmerel.appstore.openinterface.DownloadPackageData;

/**
 * Description：下载事件监听
 */
public interface DownloadListener {
    void onPackageStatus(String packageName, int type, String antiPhishingData);

    void onPackageData(int size, DownloadPackageData content);

    void onPackageError(String packageName, int error);
}
