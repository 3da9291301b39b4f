/*
 * Posted by SupportConnectCallback after a failed connect, it gives the callback, when present,
 * type 4 and [{"isSupportSilentDownload":"0"}] on the handler's thread.
 */
package com.evmerel.appstore.sdk.download;

public class SupportFailRunnable implements Runnable {
    public final SupportConnectCallback connectCallback;
    public SupportFailRunnable(SupportConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        if (connectCallback.callback != null) {
            connectCallback.callback.onResult(4,
                    DownloadServerImpl.getDefaultResultInfo(connectCallback.server,
                            4));
        }
    }
}
