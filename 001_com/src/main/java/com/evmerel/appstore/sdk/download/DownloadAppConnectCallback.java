/*
 * Defers a download until the service connect attempt reports back. State 1 sends the PackageData
 * through realDownloadApp, posted via DownloadAppRunnable when a handler is held. Any other state
 * is only logged, so the caller is not told and the download is not sent.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.sdk.core.ConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLog;

public class DownloadAppConnectCallback implements ConnectCallback {
    public final DownloadServerImpl server;
    public final Handler handler;
    public final PackageData data;
    public DownloadAppConnectCallback(DownloadServerImpl server, Handler handler, PackageData data) {
        this.server = server;
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void onConnectResult(int connectState, String hostPackage) {
        if (1 == connectState) {
            if (handler != null) {
                handler.post(new DownloadAppRunnable(this));
            } else {
                server.realDownloadApp(data);
            }
        } else {
            SdkLog.w(DownloadServerImpl.TAG, "downloadApp connectService fail");
        }
    }
}
