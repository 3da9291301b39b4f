/*
 * Runs the deferred status query for the stored key and callback on the thread of the handler it
 * was posted to.
 */
package com.evmerel.appstore.sdk.download;

public class StatusRunnable implements Runnable {
    public final StatusConnectCallback connectCallback;
    public StatusRunnable(StatusConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        connectCallback.server.realRequestDownloadStatus(connectCallback.key,
                connectCallback.callback);
    }
}
