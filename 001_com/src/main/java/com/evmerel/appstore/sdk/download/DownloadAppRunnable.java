/*
 * Runs the deferred realDownloadApp call for the stored PackageData on the thread of the handler
 * it was posted to.
 */
package com.evmerel.appstore.sdk.download;

public class DownloadAppRunnable implements Runnable {
    public final DownloadAppConnectCallback connectCallback;
    public DownloadAppRunnable(DownloadAppConnectCallback connectCallback)  {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        connectCallback.server.realDownloadApp(connectCallback.data);
    }
}
