/*
 * Runnable that reports a failure for a byte-array request. When run, it reads the callback stored
 * on the call's request and passes it the stored NetException. If no callback is set, it does
 * nothing.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.ResultCallback;

public final class ByteFailureCallbackTask implements Runnable {
    public final ByteArrayCallback call;
    public final NetException error;

    public ByteFailureCallbackTask(ByteArrayCallback call, NetException error) {
        this.call = call;
        this.error = error;
    }

    @Override
    public final void run() {
        ByteArrayCallback call = this.call;
        NetException error = this.error;
        ResultCallback callback = call.request.callback;
        // The callback is looked up when the task runs, not when it is created, so it is whatever
        // the request holds at that moment.
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
