package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.ResultCallback;

/**
 * The Support task.
 */
public class SupportTask implements Runnable {
    public final DownloadServerImpl server;
    public final Handler handler;
    public final ResultCallback callback;
    /**
     * Instantiates a new Support task.
     *
     * @param handler  the handler
     * @param callback the callback
     */
    public SupportTask(DownloadServerImpl server, Handler handler, ResultCallback callback) {
        this.server = server;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Goes through supportDownload, so when not bound the answer arrives after connecting, or
        // arrives as the default if connecting fails.
        server.supportDownload(handler, callback);
    }
}
