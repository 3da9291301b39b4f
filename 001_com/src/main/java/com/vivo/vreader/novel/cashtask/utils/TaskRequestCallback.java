/*
 * Turns a raw JSON network result into TaskResponseListener calls. A transport error goes to
 * onFailure with the HTTP code, the error text and no body. A response whose "code" field is 0
 * goes to onSuccess, and any other code goes to onFailure with the server's msg and the body. With
 * a null listener, results are dropped.
 */
package com.vivo.vreader.novel.cashtask.utils;

import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;

import org.json.JSONObject;

public class TaskRequestCallback extends BaseNetResult<JSONObject> {
    public final TaskResponseListener listener;

    public TaskRequestCallback(TaskResponseListener l) {
        super();
        this.listener = l;
    }

    @Override public void onError(int httpCode, String err) {
        if (listener != null) {
            listener.onFailure(httpCode, err, null);
        }
    }

    @Override public void onSuccess(JSONObject data) {
        JSONObject jo = data;
        // A missing or unreadable "code" is read as -1 and so reported as a failure.
        int code = JsonUtils.getIntOrDefault("code", jo, -1);
        if (code == 0) {
            if (listener != null) {
                listener.onSuccess(jo);
            }
        } else {
            String msg = JsonUtils.getString("msg", jo);
            if (listener != null) {
                listener.onFailure(code, msg, jo);
            }
        }
    }
}
