/*
 * Runnable that delivers a parsed result to a callback that must be non-null. It then reports
 * success with the given code and message to ResponseDispatcher.checkFeedUrl. Finally, it reports
 * a size for the request URL to NetFluxStatManager.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.netlibrary.RequestConfig;
import com.quadedor.vv.netlibrary.Result;
import com.quadedor.vv.netlibrary.ResultCallback;

public final class SuccessDispatchTask implements Runnable {
    public final ResultCallback callback;
    public final Result result;
    public final RequestConfig request;
    public final int code;
    public final String message;
    public final Result responseData;
    public SuccessDispatchTask(ResultCallback callback, Result result, RequestConfig request, int code, String message, Result responseData) {
        this.callback = callback;
        this.result = result;
        this.request = request;
        this.code = code;
        this.message = message;
        this.responseData = responseData;
    }

    @Override
    public final void run() {
        ResultCallback callback = this.callback;
        Result result = this.result;
        RequestConfig request = this.request;
        int code = this.code;
        String message = this.message;
        Result responseData = this.responseData;
        // onSuccess runs first, so if it throws, neither the feed check nor the size report
        // happens.
        callback.onSuccess(result);
        ResponseDispatcher.checkFeedUrl(request, true, code, message);
        // The reported size is the byte length of responseData's requestId, not of the body: a
        // 16-character ASCII id reports 16. Nothing is reported when responseData or its requestId
        // is null.
        if (responseData != null && responseData.requestId != null) {
            com.quadedor.vv.baselibrary.superutils.NetFluxStatManager.getInstance().notifyNetLoader(request.url, responseData.requestId.getBytes().length);
        }
    }
}
