/*
 * Runnable that turns one PushParamsBean into a JSON body through PushRequestHelper.buildParams
 * and posts it to the batch sync endpoint each time it runs.
 */
package com.vivo.vreader.novel.push;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;

import java.io.IOException;

import org.json.JSONObject;

public class AddBatchTask implements Runnable {
    public final PushRequestHelper helper;
    public final PushParamsBean params;

    public AddBatchTask(PushRequestHelper helper, PushParamsBean bean) {
        this.helper = helper;
        params = bean;
    }

    @Override
    public void run() {
        PushRequestHelper helper = this.helper;
        PushParamsBean params = this.params;

        // buildParams returns null when the bean is null or a JSON step fails; the task then logs
        // and returns, so no request is sent and nothing reports back.
        JSONObject jsonObject = helper.buildParams(params);
        if (jsonObject == null) {
            VivoLog.info(PushRequestHelper.TAG, "requestAdd jsonObject = null");
            return;
        }
        NetCenter.getInstance().postJson("https://api.example/book/shelf/record/batch/sync.do",
                jsonObject.toString(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        JSONObject resultJson = response;
                    }

                    @Override
                    public void onFailureHook(IOException error) {

                    }});
    }


}
