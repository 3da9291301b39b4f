/*
 * A ConnectCallback whose onConnectResult does nothing, so any result passed to it is dropped.
 */
package com.evmerel.appstore.sdk;

import com.evmerel.appstore.sdk.core.ConnectCallback;

/**
 * Description：内部默认的回调
 */
public class DefaultCallback implements ConnectCallback {

    @Override
    public void onConnectResult(int status, String info) {

    }
}
