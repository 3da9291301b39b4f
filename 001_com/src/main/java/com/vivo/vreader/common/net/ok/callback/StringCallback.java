/*
 * String result callback whose handler delivers the body text after passing it through
 * IncrementalManager.resolveResult.
 */
package com.vivo.vreader.common.net.ok.callback;

/**
 * 异步请求回调。
 * 回调时数据是 String 类型
 */
public abstract class StringCallback extends ResultCallback<String> {

    public ResponseHandler responseHandler = new StringResponseHandler(this);

    @Override
    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

}
