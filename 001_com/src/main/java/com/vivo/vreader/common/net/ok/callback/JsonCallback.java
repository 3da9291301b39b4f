/*
 * JSONObject result callback whose handler parses the text returned by IncrementalManager for the
 * body before it reaches onSuccess.
 */
package com.vivo.vreader.common.net.ok.callback;

import org.json.JSONObject;

/**
 * 异步请求回调。
 */
@SuppressWarnings("all")
public abstract class JsonCallback extends ResultCallback<JSONObject> {

    public ResponseHandler responseHandler = new JsonResponseHandler(this);

    @Override
    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

}
