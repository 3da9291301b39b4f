/*
 * Connection callback for the app store SDK that only logs, under the download manager's tag, when
 * the download service connects or disconnects.
 */
package com.vivo.vreader.novel.download;

/**
 * Description : 链接服务回调
 */
public class AppStoreConnectionListener implements com.evmerel.appstore.sdk.core.ConnectionListener {
    private static final String TAG = "AppStoreDownloadManager";

    public AppStoreConnectionListener(AppStoreDownloadManager appStoreDownloadManager) {
    }

    @Override
    public void onDisconnected() {
        com.vivo.android.base.log.LogUtils.d(TAG, "download service disconnected");
    }

    @Override
    public void onConnected() {
        com.vivo.android.base.log.LogUtils.d(TAG, "download service connected");
    }
}
