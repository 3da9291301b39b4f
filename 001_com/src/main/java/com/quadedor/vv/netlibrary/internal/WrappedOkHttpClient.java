/*
 * OkHttpClient subclass that holds another client as a delegate, plus a retry count that starts at
 * zero.
 */
package com.quadedor.vv.netlibrary.internal;

import okhttp3.OkHttpClient;

public class WrappedOkHttpClient extends OkHttpClient {
    public OkHttpClient delegate;
    public int retryCount;

    public WrappedOkHttpClient(OkHttpClient delegate) {
        this.delegate = delegate;
    }

}
