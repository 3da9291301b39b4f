/*
 * Runnable that serializes a PushParamsBean through PushRequestHelper.buildParams, posts it to the
 * batch sync endpoint and maps the reply onto a SyncListener. A reply with code 0 becomes onResult
 * carrying the data object's isSuccess flag. Any other code, an exception while reading the reply,
 * or a network IOException becomes onFailure. The listener may be null, and then every outcome is
 * dropped. ShelfSyncTask and HistorySyncTask both send their full syncs through this task.
 */
package com.vivo.vreader.novel.push;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.utils.JsonUtils;

import java.io.IOException;

import org.json.JSONObject;

/** 
 * 全量同步任务
 */
public class FullSyncTask implements Runnable {
    public final PushRequestHelper helper;
    public final PushParamsBean params;
    public final PushRequestHelper.SyncListener listener;

    public FullSyncTask(PushRequestHelper helper, PushParamsBean bean, PushRequestHelper.SyncListener listener) {
        this.helper = helper;
        params = bean;
        this.listener = listener;
    }

    @Override
    public void run() {
        VivoLog.info(PushRequestHelper.TAG, "requestFullSync()");
        PushRequestHelper helper = this.helper;
        PushParamsBean params = this.params;

        JSONObject jsonObject = helper.buildParams(params);
        // On a null body neither listener callback runs, so a BatchSyncState waiting on this batch
        // keeps its pending count above zero.
        if (jsonObject == null) {
            VivoLog.info(PushRequestHelper.TAG, "requestFullSync jsonObject = null");
            return;
        }
        NetCenter.getInstance().postJson("https://api.example/book/shelf/record/batch/sync.do",
                jsonObject.toString(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        onResponse(response);
                    }

                    public void onResponse(Object response) {
                        // Only onSuccess calls this, always passing a JSONObject, so the cast
                        // holds on that path.
                        JSONObject resultJson = (JSONObject) response;
                        try {
                            int code = JsonUtils.getIntOrZero("code", resultJson);
                            JSONObject dataResponse = JsonUtils.getJSONObjectSafe("data", resultJson);
                            boolean success = JsonUtils.getBooleanOrFalse("isSuccess", dataResponse);

                            // Example: code 0 with isSuccess false reaches onResult(false), not
                            // onFailure, so the listener sees a false result rather than a
                            // failure.
                            if (code == 0) {
                                if (listener != null) {
                                    listener.onResult(success);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailureHook(IOException error) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
    }
}
