package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.ResultCallback;

/**
 * The Status request task.
 */
public class StatusRequestTask implements Runnable {
    public final DownloadServerImpl server;
    public final String key;
    public final Handler handler;
    public final ResultCallback callback;
    /**
     * Instantiates a new Status request task.
     *
     * @param key     the pkgName
     * @param handler  the handler
     * @param callback the callback
     */
    public StatusRequestTask(DownloadServerImpl server, String key, Handler handler,
                             ResultCallback callback) {
        this.server = server;
        this.key = key;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Goes through requestDownloadStatus, so it queries at once when bound and otherwise
        // connects first. The same handler carries the deferred result.
        server.requestDownloadStatus(key, handler, callback);
    }
}
