/*
 * Handles string responses. If the callback expects a String, the raw result is posted to the main
 * thread. Otherwise the JSON text is parsed into the request's response schema class off the main
 * thread and handed to ResponseDispatcher with the original callback. Failures are logged and
 * posted to the main thread.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.baselibrary.utils.ThreadUtils;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.ResponseSchema;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.Result;
import com.quadedor.vv.netlibrary.ResultCallback;

public class StringCallback implements ResultCallback<String> {

    public final RequestParams request;

    public StringCallback(RequestParams request) {
        this.request = request;
    }

    @Override
    public void onSuccess(final Result<String> result) {
        // This is a substring test on the generic type name; an empty typeName never matches, so
        // it falls through to JSON parsing.
        if (request.typeName.contains(String.class.getName())) {
            ThreadUtils.mainThreadExecutor.execute(new SuccessCallbackTask(this, result));
        } else {
            // When called on the main thread, parsing moves to the async executor through a task
            // that carries this callback and the result.
            if (ThreadUtils.isMainThread()) {
                //如果是在主线程里做反序列化操作
                ThreadUtils.asyncExecutor.execute(new JsonResponseTask(this, result));
            } else {
                // Already off the main thread, so Gson parses result.data into responseClass here,
                // and dispatch posts the outcome itself.
                ResponseDispatcher.dispatch(
                    request.config,
                    result,
                    (ResponseSchema) JsonUtils.GSON.fromJson(result.data, request.responseClass),
                    request.callback);
            }
        }
    }

    @Override
    public void onFailure(final NetException error) {
        EasyNetLog.logError("---------response data FAIL -------\n " + error.getErrorMsg());
        ThreadUtils.mainThreadExecutor.execute(new FailureCallbackTask(this, error));
    }

}
