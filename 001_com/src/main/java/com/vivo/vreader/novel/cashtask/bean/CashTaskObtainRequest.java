/*
 * Claims a cash task's gold reward over HTTP. request records the task type, openId, token and
 * callback, then requestObtainGold merges them with the common parameters and the optional taskId,
 * appId, incentiveToken and ad info into one JSON body for CashTaskUtils.postJsonRequest.
 */
package com.vivo.vreader.novel.cashtask.bean;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.StreamUtils;
import com.vivo.vreader.novel.ad.SerializableAd;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;

import org.json.JSONObject;

public class CashTaskObtainRequest {

    private static final String TAG = "NOVEL_CashTaskRequestUtils";

    private static final String OBTAIN_TASK_URL = "https://api.example/core/task/gold/obtain.do";

    public String openId;

    public String token;

    public SerializableAd serializableAd;

    public String taskId;

    public int taskType;

    public String appId;

    public String incentiveToken;

    public TaskResponseListener callback;

    /** Obtains the gold of one task type (e.g. 9, the welfare page chest) for the user. */
    public void request(int taskType, String openId, String token, TaskResponseListener callback) {
        this.taskType = taskType;
        this.openId = openId;
        this.token = token;
        this.callback = callback;
        // taskId, appId, incentiveToken and serializableAd are not set here, so assign them
        // beforehand or they are left out of the body.
        requestObtainGold();
    }

    public void requestObtainGold() {
        VivoLog.info(TAG, "reportTaskTake, taskId:" + taskId
                + ", taskType:" + taskType);

        JSONObject paramObj = CashTaskUtils.buildCommonParams();

        try {
            // 传回SerializableAd中的getAdInfoParams方法提供的参数
            String adInfoParams = serializableAd == null ? null : serializableAd.getAdInfoParams();
            if (!StreamUtils.isBlank(adInfoParams)) {
                paramObj.put("adInfoParams", adInfoParams);
            }
            // org.json's put removes a key whose value is null, so null fields, docId included,
            // end up absent from the body.
            paramObj.put("taskId", taskId);
            paramObj.put("taskType", String.valueOf(taskType));
            paramObj.put("openId", openId);
            paramObj.put("token", token);
            if (!StreamUtils.isBlank(incentiveToken)) {
                paramObj.put("incentiveToken", incentiveToken);
            }
            // An appId already in the common parameters takes precedence over this field.
            if (!paramObj.has("appId")) {
                paramObj.put("appId", appId);
            }
            paramObj.put("docId", null);
        } catch (Exception e) {
            VivoLog.error(TAG, "append param error");
        }
        CashTaskUtils.postJsonRequest(OBTAIN_TASK_URL, paramObj, callback);
    }

}
