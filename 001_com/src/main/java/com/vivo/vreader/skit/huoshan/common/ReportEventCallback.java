/*
 * Handles the reply to a skit event report on a background thread. Code 0 and network errors are
 * ignored. Code 1 drops SkitHelper's cached parameters and clears the stored skit payload.
 */
package com.vivo.vreader.skit.huoshan.common;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

import org.json.JSONObject;

public class ReportEventCallback extends BaseNetResult<JSONObject> {
    @Override
    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    public void onSuccess(JSONObject jsonObject) {
        VivoLog.debug("SKIT_HuoshanSkitEventTracker", "reportEvent onSuccess");
        int code = JsonUtils.getIntOrZero("code", jsonObject);
        // The getIntOrZero call treats a missing code as 0, which is handled like success.
        if (code != 0) {
            String msg = JsonUtils.getString("msg", jsonObject);
            if (code == 1) {
                SkitHelper.cachedParams = null;
                HuoshanSkitApi.clearSkitPayload(null);
            }
        }
    }

    @Override
    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    public void onError(int code, String errorMsg) {
    }
}
