/*
 * Runs both deferred registration steps on the handler's thread, status first and then progress,
 * each with the same key, listener and flag so the two listener maps stay in step.
 */
package com.evmerel.appstore.sdk.download;

public class RegisterCallbackRunnable implements Runnable {
    public final RegisterCallbackConnectCallback connectCallback;
    public RegisterCallbackRunnable(RegisterCallbackConnectCallback connectCallback)  {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        connectCallback.server.registerDownloadStatusCallBack(connectCallback.key,
                connectCallback.listener, connectCallback.flag);
        connectCallback.server.registerDownloadProgressCallback(connectCallback.key,
                connectCallback.listener, connectCallback.flag);
    }
}
