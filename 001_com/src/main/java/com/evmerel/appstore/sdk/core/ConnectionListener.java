/*
 * Listener told when the download service connection starts or ends.
 */
package com.evmerel.appstore.sdk.core;

/**
 * Description：Service连接状态监听
 */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();
}
