/*
 * Holds a download-status query for one package key across the connect attempt. State 1 runs
 * realRequestDownloadStatus; any other state gives the callback type 2 and the default result, an
 * empty string. With a handler, either outcome is posted via StatusRunnable or StatusFailRunnable
 * so the callback runs on the handler's thread; without one it runs on the thread delivering the
 * connect result.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.ConnectCallback;
import com.evmerel.appstore.sdk.core.ResultCallback;
import com.evmerel.appstore.sdk.utils.SdkLog;

public class StatusConnectCallback implements ConnectCallback {

    public final DownloadServerImpl server;
    public final Handler handler;
    public final String key;
    public final ResultCallback callback;

    public StatusConnectCallback(DownloadServerImpl server, Handler handler,
                          String key, ResultCallback callback) {
        this.server = server;
        this.handler = handler;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onConnectResult(int connectState, String hostPackage) {
        if (1 == connectState) {
            if (handler != null) {
                handler.post(new StatusRunnable(this));
            } else {
                server.realRequestDownloadStatus(key, callback);
            }
        } else {
            SdkLog.w(DownloadServerImpl.TAG, "requestDownloadStatus connectService fail");
            if (handler != null) {
                handler.post(new StatusFailRunnable(this));
            } else {
                if (callback != null) {
                    callback.onResult(2,
                            DownloadServerImpl.getDefaultResultInfo(server,
                                    2));
                }
            }
        }
    }
}
