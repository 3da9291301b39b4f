/*
 * Byte-array result callback whose handler, created once per instance, delivers the raw body bytes
 * to onSuccess.
 */
package com.vivo.vreader.common.net.ok.callback;

/**
 * 异步请求回调。
 * 回调时数据是 byte[]类型
 */
@SuppressWarnings("all")
public abstract class BytesCallback extends ResultCallback<byte[]> {

    public ResponseHandler responseHandler = new BytesResponseHandler(this);

    @Override
    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

}
