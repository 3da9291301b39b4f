/*
 * Registers a listener for download events under a key scoped to the host app, passing flag 0 to
 * handleDownloadCallback so the listener is added rather than removed.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.DownloadListener;

public class RegisterCallbackTask implements Runnable {
    public final DownloadServerImpl server;
    public final String key;
    public final DownloadListener callback;
    public final Handler handler;
    public RegisterCallbackTask(DownloadServerImpl server, String key,
                                DownloadListener callback, Handler handler) {
        this.server = server;
        this.key = key;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        String key = server.context.getPackageName() + "_";
        // For host package a.b and key x, the registered key is a.b_x_download_tag.
        server.handleDownloadCallback(key + this.key + "_download_tag",
                this.callback, 0, this.handler);
    }
}
