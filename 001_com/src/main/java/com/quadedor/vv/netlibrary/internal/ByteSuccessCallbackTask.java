/*
 * Runnable that delivers a byte-array Result to the request's callback, if one is set. It then
 * reports the payload size for the request URL to NetFluxStatManager. The size is reported even
 * when no callback is set.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.baselibrary.superutils.NetFluxStatManager;
import com.quadedor.vv.netlibrary.Result;
import com.quadedor.vv.netlibrary.ResultCallback;

public final class ByteSuccessCallbackTask implements Runnable {
    public final ByteArrayCallback call;
    public final Result result;

    public ByteSuccessCallbackTask(ByteArrayCallback call, Result result) {
        this.call = call;
        this.result = result;
    }

    @Override
    public final void run() {
        ByteArrayCallback call = this.call;
        Result result = this.result;
        ResultCallback callback = call.request.callback;
        if (callback != null) {
            callback.onSuccess(result);
        }
        // Reporting is skipped for a null result or null data. data must be a byte[] here, and its
        // array length is the reported size, e.g. 2048 for a 2 KB body.
        if (result != null && result.data != null) {
            NetFluxStatManager.getInstance().notifyNetLoader(call.request.config.url, ((byte[]) result.data).length);
        }
    }
}
