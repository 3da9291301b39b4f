/*
 * Works like the plain bytes handler, but stores the headers and status code on the callback
 * before delivering the body, and copies the last seen status into errorCode on failure.
 */
package com.vivo.vreader.common.net.ok.callback;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

public class HeadersBytesResponseHandler extends ResultCallback<byte[]>.ResponseHandler {

    private final HeadersBytesCallback callback;

    public HeadersBytesResponseHandler(HeadersBytesCallback callback) {
        // callback.super() makes the callback the enclosing instance of the inner ResponseHandler.
        callback.super();
        this.callback = callback;
    }

    /**
     * responseCode is set in onResponse, so an unsuccessful 404 response yields errorCode 404. A
     * transport failure with no earlier response leaves -1.
     */
    @Override
    public void handleFailure(Call call, IOException exception) {
        callback.errorCode = this.responseCode;
        super.handleFailure(call, exception);
    }

    @Override
    public void handleResponse(Call call, Response response) {
        try {
            callback.headers = response.headers();
            callback.responseCode = response.code();
            callback.deliverSuccess(callback.getRequestUrl(call), response.body().bytes());
        } catch (Throwable e) {
            callback.deliverBadResponse(call, response, e);
            callback.reportError(callback.getRequestUrl(call), e);
        }
    }

}
