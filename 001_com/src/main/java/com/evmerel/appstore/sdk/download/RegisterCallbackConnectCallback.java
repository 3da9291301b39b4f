/*
 * Delays listener registration or removal for one key until the connect attempt reports back. On
 * state 1 it runs the status and then the progress registration with the same key, listener and
 * flag, through RegisterCallbackRunnable when a handler is held. Other states are only logged,
 * leaving both listener maps unchanged.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.ConnectCallback;
import com.evmerel.appstore.sdk.core.DownloadListener;
import com.evmerel.appstore.sdk.utils.SdkLog;

public class RegisterCallbackConnectCallback implements ConnectCallback {
    public final DownloadServerImpl server;
    public final Handler handler;
    public final String key;
    public final DownloadListener listener;
    /**
     * Passed on as the registration type: 0 adds the listener, any other value removes the key.
     */
    public final int flag;
    public RegisterCallbackConnectCallback(DownloadServerImpl server, Handler handler,
                                           String key, DownloadListener listener,
                                           int flag) {
        this.server = server;
        this.handler = handler;
        this.key = key;
        this.listener = listener;
        this.flag = flag;
    }

    @Override
    public void onConnectResult(int connectState, String hostPackage) {
        if (1 == connectState) {
            if (handler != null) {
                handler.post(new RegisterCallbackRunnable(this));
            } else {
                server.registerDownloadStatusCallBack(key, listener, flag);
                server.registerDownloadProgressCallback(key, listener, flag);
            }
        } else {
            SdkLog.w(DownloadServerImpl.TAG, "handleDownloadCallback connectService fail");
        }
    }
}
