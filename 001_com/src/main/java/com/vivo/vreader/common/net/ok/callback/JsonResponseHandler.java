/*
 * Reads the body as text, passes it with the request URL to IncrementalManager.resolveResult,
 * parses the returned text as a JSONObject and delivers it. A JSON parse error, or any other throw
 * that includes one from onSuccessHook, becomes a bad-response failure and is also reported
 * through reportError.
 */
package com.vivo.vreader.common.net.ok.callback;

import okhttp3.Call;
import okhttp3.Response;
import com.vivo.vreader.common.net.ok.increments.IncrementalManager;

import org.json.JSONObject;

public class JsonResponseHandler extends ResultCallback<JSONObject>.ResponseHandler {

    private final JsonCallback callback;

    public JsonResponseHandler(JsonCallback callback) {
        callback.super();
        this.callback = callback;
    }

    @Override
    public void handleResponse(Call call, Response response) {
        try {
            callback.deliverSuccess(callback.getRequestUrl(call), new JSONObject(IncrementalManager.getInstance()
                    .resolveResult(callback.getRequestUrl(call), response.body()
                            .string())));
        } catch (Throwable e) {
            callback.deliverBadResponse(call, response, e);
            callback.reportError(callback.getRequestUrl(call), e);
        }
    }
}
