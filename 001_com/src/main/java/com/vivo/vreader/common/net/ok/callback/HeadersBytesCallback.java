/*
 * Byte-array callback that also exposes the status code and headers of a successful response, and
 * the status seen before a failure.
 */
package com.vivo.vreader.common.net.ok.callback;

import okhttp3.Headers;

public abstract class HeadersBytesCallback extends ResultCallback<byte[]> {

    public int responseCode;
    public Headers headers;
    // 请求失败时的状态码，未收到响应时为-1
    public int errorCode = -1;

    public ResponseHandler responseHandler = new HeadersBytesResponseHandler(this);

    @Override
    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }
}
