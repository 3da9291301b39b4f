/*
 * Holds a progress query for one package key until the connect attempt reports back; state 1 runs
 * realRequestDownloadProgress, posted through ProgressRunnable when a handler is held.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.ConnectCallback;
import com.evmerel.appstore.sdk.core.ResultCallback;
import com.evmerel.appstore.sdk.utils.SdkLog;

public class ProgressConnectCallback implements ConnectCallback {
    public final DownloadServerImpl server;
    public final Handler handler;
    public final String key;
    public final ResultCallback callback;

    public ProgressConnectCallback(DownloadServerImpl server, Handler handler, String key, ResultCallback callback) {
        this.server = server;
        this.handler = handler;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onConnectResult(int connectState, String hostPackage) {
        if (1 == connectState) {
            if (handler != null) {
                handler.post(new ProgressRunnable(this));
            } else {
                server.realRequestDownloadProgress(key, callback);
            }
        } else {
            SdkLog.w(DownloadServerImpl.TAG, "requestDownloadProgress connectService fail");
            // Unlike the status and support callbacks, failure is reported directly on the thread
            // delivering the connect result even when a handler is set; getDefaultResultInfo
            // yields an empty string for type 1.
            if (callback != null) {
                callback.onResult(1,
                        DownloadServerImpl.getDefaultResultInfo(server, 1));
            }
        }
    }
}
