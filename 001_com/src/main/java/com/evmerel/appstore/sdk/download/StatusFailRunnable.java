/*
 * Posted by StatusConnectCallback after a failed connect, it gives the callback, when present,
 * type 2 and the default result on the handler's thread.
 */
package com.evmerel.appstore.sdk.download;

public class StatusFailRunnable implements Runnable {
    public final StatusConnectCallback connectCallback;
    public StatusFailRunnable(StatusConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        if (connectCallback.callback != null) {
            connectCallback.callback.onResult(2,
                    DownloadServerImpl.getDefaultResultInfo(connectCallback.server,
                            2));
        }
    }
}
