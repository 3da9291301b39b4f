/*
 * Passes a byte-array result or error to the main-thread executor, wrapping each with this
 * callback in a success or failure task. The request parameters stay reachable through a public
 * field.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.baselibrary.utils.ThreadUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.Result;
import com.quadedor.vv.netlibrary.ResultCallback;

public class ByteArrayCallback implements ResultCallback<byte[]> {

    public final RequestParams request;

    public ByteArrayCallback(RequestParams request) {
        this.request = request;
    }

    @Override
    public void onSuccess(Result<byte[]> result) {
        ThreadUtils.mainThreadExecutor.execute(new ByteSuccessCallbackTask(this, result));
    }

    @Override
    public void onFailure(NetException error) {
        ThreadUtils.mainThreadExecutor.execute(new ByteFailureCallbackTask(this, error));
    }

}
