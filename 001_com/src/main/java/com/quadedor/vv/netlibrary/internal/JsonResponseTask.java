/*
 * Runnable that parses a String result with Gson into the request's responseClass. It then hands
 * the config, the raw result, the parsed ResponseSchema and the callback to
 * ResponseDispatcher.dispatch, which decides how the outcome is delivered.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.Result;
import com.quadedor.vv.netlibrary.ResponseSchema;

public final class JsonResponseTask implements Runnable {
    public final StringCallback call;
    public final Result result;

    public JsonResponseTask(StringCallback call, Result result) {
        this.call = call;
        this.result = result;
    }

    @Override
    public final void run() {
        StringCallback call = this.call;
        Result result = this.result;
        String data = (String) result.data;
        Class responseClass = call.request.responseClass;
        Object parsed;
        try {
            // A parse failure is logged and leaves parsed null, so dispatch gets a null schema
            // instead of an exception. responseClass must produce a ResponseSchema, or the cast
            // below throws ClassCastException.
            parsed = JsonUtils.GSON.fromJson(data, responseClass);
        } catch (Exception e) {
            EasyNetLog.logError(e.getMessage());
            parsed = null;
        }
        ResponseSchema responseSchema = (ResponseSchema) parsed;
        RequestParams request = call.request;
        ResponseDispatcher.dispatch(request.config, result, responseSchema, request.callback);
    }
}
