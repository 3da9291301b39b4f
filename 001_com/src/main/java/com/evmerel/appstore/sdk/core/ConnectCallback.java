/*
 * Receives a bind outcome: DownloadServiceConnection passes 1 with "success" or 2 with
 * "connect_fail".
 */
package com.evmerel.appstore.sdk.core;

/**
 * Description：连接状态回调
 */
public interface ConnectCallback {
    void onConnectResult(int code, String info);
}
