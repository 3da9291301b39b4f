/*
 * Runnable that, when run, asks a DownloadServerImpl for a package's download progress. It passes
 * on the stored handler and callback so the answer goes there, and all four fields are fixed at
 * construction.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.ResultCallback;

/**
 * Description：一个下载任务
 */
public class DownloadTask implements Runnable{
    public final DownloadServerImpl service;
    public final String packageName;
    public final Handler handler;
    public final ResultCallback callback;

    public DownloadTask(DownloadServerImpl service, String packageName, Handler handler, ResultCallback callback) {
        this.service = service;
        this.packageName = packageName;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        service.requestDownloadProgress(packageName, handler, callback);
    }
}
