/*
 * Runs the deferred support query for the stored callback on the thread of the handler it was
 * posted to.
 */
package com.evmerel.appstore.sdk.download;

public class SupportRunnable implements Runnable {
    public final SupportConnectCallback connectCallback;
    public SupportRunnable(SupportConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        connectCallback.server.requestSupportDownload(connectCallback.callback);
    }
}
