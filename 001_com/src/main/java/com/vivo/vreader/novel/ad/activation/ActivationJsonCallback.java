/*
 * Handles a successful task response by taking the "data" object from the JSON and passing it to
 * the wrapped listener's handleTaskInfo.
 */
package com.vivo.vreader.novel.ad.activation;

import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;
import com.vivo.vreader.novel.utils.ActivationTaskCallback;

import org.json.JSONObject;

public class ActivationJsonCallback implements TaskResponseListener {
    /**
     * Must also implement ActivationTaskCallback, because onSuccess casts it to that type. With
     * any other listener the cast throws inside the try, and the error is only printed.
     */
    public final ActivationResultListener listener;

    public ActivationJsonCallback(ActivationResultListener list) {
        this.listener = list;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (json != null) {
            try {
                JSONObject jsonData = JsonUtils.getJSONObjectSafe("data", json);
                ((ActivationTaskCallback)listener).handleTaskInfo(jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JSONObject json) {
    }


}
