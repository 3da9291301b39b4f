/*
 * Runnable that delivers a String Result to the request's callback, if one is set. It then reports
 * the text's encoded byte length for the request URL to NetFluxStatManager, even when no callback
 * is set.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.baselibrary.superutils.NetFluxStatManager;
import com.quadedor.vv.netlibrary.Result;
import com.quadedor.vv.netlibrary.ResultCallback;

public final class SuccessCallbackTask implements Runnable {
    public final StringCallback call;
    public final Result result;

    public SuccessCallbackTask(StringCallback call, Result result) {
        this.call = call;
        this.result = result;
    }

    @Override
    public final void run() {
        StringCallback call = this.call;
        Result result = this.result;
        ResultCallback callback = call.request.callback;
        if (callback != null) {
            callback.onSuccess(result);
        }
        // The size is the byte count in the platform default charset (UTF-8 on Android), not the
        // character count: "héllo" has 5 characters but reports 6.
        if (result != null && result.data != null) {
            NetFluxStatManager.getInstance().notifyNetLoader(call.request.config.url,
                    ((String) result.data).getBytes().length);
        }
    }
}
