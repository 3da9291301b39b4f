package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;

/**
 * The Download task.
 */
public class DownloadAppTask implements Runnable {
    public final DownloadServerImpl server;
    public final PackageData data;
    public final Handler handler;
    /**
     * Instantiates a new Download task.
     *
     * @param data the packageData
     * @param handler  the handler
     */
    public DownloadAppTask(DownloadServerImpl server, PackageData data, Handler handler) {
        this.server = server;
        this.data = data;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The return value of downloadApp is dropped, so a missing context shows up only in the
        // log.
        server.downloadApp(data, handler);
    }
}
