package com.evmerel.appstore.sdk.core;

import android.content.Context;
import android.os.Handler;

/**
 * The app-store download service as the SDK sees it: binding to it and the state of the binding.
 */
public interface ServiceApi {
    /** Binds to the app store's service; the callback hears whether the binding succeeded. */
    void connectService(Context context, ConnectCallback connectCallback);

    boolean isServiceConnected();

    /** Asks the download status of the package; the answer comes to callback on handler. */
    void requestDownloadStatus(String pkgName, Handler handler, ResultCallback callback);

    /** Asks the download progress of the package; the answer comes to callback on handler. */
    void requestDownloadProgress(String pkgName, Handler handler, ResultCallback callback);

    /** Asks the app store's information about its downloads. */
    void requestAppStoreDownloadInfo(Handler handler, ResultCallback callback);

    /** flag 0 registers callback for the package's status and progress, any other flag removes it. */
    void handleDownloadCallback(String pkgName, DownloadListener callback, int flag, Handler handler);
}
