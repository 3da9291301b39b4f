/*
 * Handles a successful response by reading the whole body as bytes and passing it to
 * deliverSuccess. If reading or onSuccessHook throws, the callback receives a bad-response failure
 * and the error is also reported.
 */
package com.vivo.vreader.common.net.ok.callback;

import okhttp3.Call;
import okhttp3.Response;

public class BytesResponseHandler extends ResultCallback<byte[]>.ResponseHandler {

    private final BytesCallback callback;

    public BytesResponseHandler(BytesCallback callback) {
        callback.super();
        this.callback = callback;
    }

    @Override
    public void handleResponse(Call call, Response response) {
        try {
            callback.deliverSuccess(callback.getRequestUrl(call), response.body().bytes());
        } catch (Throwable e) {
            callback.deliverBadResponse(call, response, e);
            callback.reportError(callback.getRequestUrl(call), e);
        }
    }
}
