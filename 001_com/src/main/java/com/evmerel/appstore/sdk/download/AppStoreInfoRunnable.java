/*
 * Posted after a successful connect, it runs the app-store info query with an empty key on the
 * handler's thread.
 */
package com.evmerel.appstore.sdk.download;

public class AppStoreInfoRunnable implements Runnable {
    public final AppStoreInfoConnectCallback connectCallback;
    public AppStoreInfoRunnable(AppStoreInfoConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        connectCallback.server.realRequestAppStoreDownloadInfo("", connectCallback.callback);
    }
}
