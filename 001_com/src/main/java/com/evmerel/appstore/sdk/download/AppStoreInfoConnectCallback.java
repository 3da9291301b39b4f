/*
 * Carries an app-store info request across a service connect attempt. On state 1 it runs
 * realRequestAppStoreDownloadInfo with an empty key; any other state gives the callback type 5 and
 * the default result. When a handler is held, either outcome is posted to it through
 * AppStoreInfoRunnable or AppStoreInfoFailRunnable; otherwise it runs on the thread that delivers
 * the connect result.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.ConnectCallback;
import com.evmerel.appstore.sdk.core.ResultCallback;
import com.evmerel.appstore.sdk.utils.SdkLog;

public class AppStoreInfoConnectCallback implements ConnectCallback {
    public final DownloadServerImpl server;
    public final Handler handler;
    public final ResultCallback callback;

    public AppStoreInfoConnectCallback(DownloadServerImpl server, Handler handler, ResultCallback callback) {
        this.server = server;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onConnectResult(int connectState, String hostPackage) {
        if (1 == connectState) {
            if (handler != null) {
                handler.post(new AppStoreInfoRunnable(this));
            } else {
                server.realRequestAppStoreDownloadInfo("", callback);
            }
        } else {
            SdkLog.w(DownloadServerImpl.TAG, "requestAppStoreDownloadInfo connectService fail");
            if (handler != null) {
                handler.post(new AppStoreInfoFailRunnable(this));
            } else {
                if (callback != null) {
                    // getDefaultResultInfo has no case for type 5, so the callback receives an
                    // empty string here.
                    callback.onResult(5,
                            DownloadServerImpl.getDefaultResultInfo(server,
                                    5));
                }
            }
        }
    }
}
