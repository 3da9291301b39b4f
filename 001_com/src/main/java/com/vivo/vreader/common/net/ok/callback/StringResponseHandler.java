/*
 * Reads the body as text, passes it with the request URL through IncrementalManager.resolveResult
 * and delivers the returned string. A throw while reading, resolving or running onSuccessHook
 * becomes a bad-response failure and is also reported through reportError.
 */
package com.vivo.vreader.common.net.ok.callback;

import okhttp3.Call;
import okhttp3.Response;
import com.vivo.vreader.common.net.ok.increments.IncrementalManager;

public class StringResponseHandler extends ResultCallback<String>.ResponseHandler {

    private final StringCallback callback;

    public StringResponseHandler(StringCallback callback) {
        callback.super();
        this.callback = callback;
    }

    @Override
    public void handleResponse(Call call, Response response) {

        try {
            callback.deliverSuccess(callback.getRequestUrl(call), IncrementalManager.getInstance().resolveResult(callback.getRequestUrl(call), response.body().string()));
        } catch (Throwable e) {
            callback.deliverBadResponse(call, response, e);
            callback.reportError(callback.getRequestUrl(call), e);
        }
    }
}
