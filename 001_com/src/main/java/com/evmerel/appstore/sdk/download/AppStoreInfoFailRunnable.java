/*
 * Posted by AppStoreInfoConnectCallback after a failed connect, it gives the caller's callback,
 * when present, type 5 and the default result on the handler's thread.
 */
package com.evmerel.appstore.sdk.download;

public class AppStoreInfoFailRunnable implements Runnable {
    public final AppStoreInfoConnectCallback connectCallback;
    public AppStoreInfoFailRunnable(AppStoreInfoConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        if (connectCallback.callback != null) {
            connectCallback.callback.onResult(5,
                    DownloadServerImpl.getDefaultResultInfo(connectCallback.server,
                            5));
        }
    }
}
