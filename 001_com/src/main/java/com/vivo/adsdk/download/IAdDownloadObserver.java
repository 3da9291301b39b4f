/*
 * Receives each change that AdDownloadObserver.downloadChange broadcasts, with the same arguments.
 */
package com.vivo.adsdk.download;

import java.util.Map;

public interface IAdDownloadObserver {
    void downloadChange(String packageName, String downloadPackageName, int adPosition, int downloadPosition, Map<String, Object> map);
}
