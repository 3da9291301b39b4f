/*
 * Delivers the answer to a ServiceApi request as code and text.
 */
package com.evmerel.appstore.sdk.core;

/**
 * Description：返回值回调
 */
public interface ResultCallback {
    void onResult(int code, String info);
}
