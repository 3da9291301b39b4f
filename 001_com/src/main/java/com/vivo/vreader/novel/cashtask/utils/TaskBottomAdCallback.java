/*
 * Chains two requests: a reply's data object is parsed into a TaskBean, and that task's bottom ads
 * are then requested with scene "8" through CashTaskUtils2.requestBottomAd. An unparsable task, a
 * thrown exception or a transport error calls onFail.
 */
package com.vivo.vreader.novel.cashtask.utils;

import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.ad.activation.TaskBean;

import org.json.JSONObject;

public class TaskBottomAdCallback extends BaseNetResult<JSONObject> {
    public final CashTaskUtils2.CashTaskCallback callback;

    public TaskBottomAdCallback(final CashTaskUtils2.CashTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject t) {
        JSONObject response = t;
        // A null response calls no callback at all.
        if (response != null) {
            try {
                JSONObject data = JsonUtils.getJSONObjectSafe("data", response);
                String taskInfo = data == null ? "" : data.toString();
                TaskBean task = TaskBean.getTask(taskInfo);
                if (task != null) {
                    CashTaskUtils2.requestBottomAd(task, "8", callback);
                } else {
                    callback.onFail();
                }
            } catch (Exception e) {
                callback.onFail();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        callback.onFail();
    }
}
