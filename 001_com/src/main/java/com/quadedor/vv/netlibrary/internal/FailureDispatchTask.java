/*
 * Runnable that calls onFailure with the stored error, then reports the failure to
 * ResponseDispatcher.checkFeedUrl with the error's code and message. The callback is held directly
 * and must be non-null.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.RequestConfig;
import com.quadedor.vv.netlibrary.ResultCallback;

public final class FailureDispatchTask implements Runnable {
    public final ResultCallback callback;
    public final NetException error;
    public final RequestConfig request;

    public FailureDispatchTask(ResultCallback callback, NetException error, RequestConfig request) {
        this.callback = callback;
        this.error = error;
        this.request = request;
    }

    @Override
    public final void run() {
        ResultCallback callback = this.callback;
        NetException error = this.error;
        RequestConfig request = this.request;
        // onFailure runs before checkFeedUrl, so if the callback throws, the feed check is
        // skipped.
        callback.onFailure(error);
        ResponseDispatcher.checkFeedUrl(request, false, error.getErrorCode(), error.getErrorMsg());
    }
}
