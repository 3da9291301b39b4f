/*
 * Holds a support query across the connect attempt: state 1 runs requestSupportDownload, and any
 * other state gives the callback type 4 with the default result, a one-element JSON array whose
 * isSupportSilentDownload is "0". A held handler receives either outcome through SupportRunnable
 * or SupportFailRunnable; without one the callback runs on the thread delivering the connect
 * result.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.ConnectCallback;
import com.evmerel.appstore.sdk.core.ResultCallback;
import com.evmerel.appstore.sdk.utils.SdkLog;

public class SupportConnectCallback implements ConnectCallback {
    public final DownloadServerImpl server;
    public final Handler handler;
    public final ResultCallback callback;

    public SupportConnectCallback(DownloadServerImpl server, Handler handler, ResultCallback callback) {
        this.server = server;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onConnectResult(int connectState, String hostPackage) {
        if (1 == connectState) {
            if (handler != null) {
                handler.post(new SupportRunnable(this));
            } else {
                server.requestSupportDownload(callback);
            }
        } else {
            SdkLog.w(DownloadServerImpl.TAG, "supportDownload connectService fail");
            if (handler != null) {
                handler.post(new SupportFailRunnable(this));
            } else {
                if (callback != null) {
                    callback.onResult(4,
                            DownloadServerImpl.getDefaultResultInfo(server,
                                    4));
                }
            }
        }
    }
}
