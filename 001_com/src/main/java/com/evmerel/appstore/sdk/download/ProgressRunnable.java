/*
 * Runs the deferred progress query for the stored key and callback on the thread of the handler it
 * was posted to.
 */
package com.evmerel.appstore.sdk.download;

public class ProgressRunnable implements Runnable {
    public final ProgressConnectCallback connectCallback;
    public ProgressRunnable(ProgressConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        connectCallback.server.realRequestDownloadProgress(connectCallback.key,
                connectCallback.callback);
    }
}
