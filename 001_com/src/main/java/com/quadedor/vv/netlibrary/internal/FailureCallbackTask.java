/*
 * Runnable that reports a failure for a String request. It reads the callback from the call's
 * request when run and passes it the stored NetException; if no callback is set, it does nothing.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.ResultCallback;

public final class FailureCallbackTask implements Runnable {
    public final StringCallback call;
    public final NetException error;

    public FailureCallbackTask(StringCallback call, NetException error) {
        this.call = call;
        this.error = error;
    }

    @Override
    public final void run() {
        StringCallback call = this.call;
        NetException error = this.error;
        ResultCallback callback = call.request.callback;
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
