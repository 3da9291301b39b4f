/*
 * Handles the ad configuration response: it checks the envelope's code, takes the data object,
 * parses it into SkitAdConfigResp and stores the result on the HuoshanCashTaskManager held by the
 * listener. Every failure goes through onError, which logs the code and message and forwards them
 * to the listener's onFail. This includes a nonzero server code, a missing data object and a
 * failed parse. On success the exc ad config is tagged with the listener's skitSource and saved in
 * shared preferences. Two tasks are then posted to the main thread: one for the loaded config and
 * one for the total gold. Both paths cast the callback to
 * HuoshanCashTaskManager.AdConfigLoadListener.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.huoshan.bean.SkitAdConfigResp;
import com.vivo.vreader.skit.huoshan.bean.SkitAdvConfig;
import com.vivo.vreader.skit.huoshan.common.AdConfigLoadedTask;
import com.vivo.vreader.skit.huoshan.common.HuoshanCashTaskManager;
import com.vivo.vreader.skit.huoshan.common.TotalGoldChangedTask;

import org.json.JSONObject;

public class AdConfigCallback extends BaseNetResult<JSONObject> {
    public final HuoshanSkitApi.AdConfigListener callback;
    public final JSONObject json;

    public AdConfigCallback(JSONObject json, HuoshanSkitApi.AdConfigListener callback) {
        this.json = json;
        this.callback = callback;
    }

    @Override
    public void onError(int i, String s) {
        VivoLog.d("SKIT_HuoshanSkitModel", "requestSkitAdConfig onFail:" + i + "," + s);
        ((HuoshanCashTaskManager.AdConfigLoadListener) this.callback).onFail(i, s);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        VivoLog.d("SKIT_HuoshanSkitModel", "requestSkitAdConfig onSuccess");
        // A code other than 0 is treated as a server-side failure and is passed to onError with
        // the server's msg text.
        int code = JsonUtils.getIntOrZero("code", jsonObject);
        if (code != 0) {
            String errMsg = JsonUtils.getString("msg", jsonObject);
            onError(code, errMsg);
            return;
        }
        JSONObject data = JsonUtils.getJSONObjectSafe("data", jsonObject);
        if (data == null) {
            // The local codes -1001 and -1002 tell a missing data object apart from a data object
            // that did not parse.
            onError(-1001, "data null");
            return;
        }
        SkitAdConfigResp configResp = JsonUtils.fromJsonString(data.toString(), SkitAdConfigResp.class);
        if (configResp == null) {
            onError(-1002, "SkitAdConfigResp null");
        } else {
            VivoLog.d("SKIT_HuoshanSkitModel", "requestSkitAdConfig onAdConfigLoaded:" + configResp);
            HuoshanCashTaskManager.AdConfigLoadListener listener = (HuoshanCashTaskManager.AdConfigLoadListener) this.callback;
            VivoLog.d("SKIT_HuoshanCashTaskManager", "requestAdConfig onAdConfigLoaded");
            HuoshanCashTaskManager manager = listener.manager;
            // The response and its totalGold are copied onto the manager before any task is
            // posted, so TotalGoldChangedTask is built from this response's value.
            manager.adConfigResp = configResp;
            manager.totalGold = configResp.totalGold;
            SkitAdvConfig excAdvVO = configResp.excAdvVO;
            if (excAdvVO != null) {
                excAdvVO.skitSource = listener.skitSource;
            }
            // This write happens even when excAdvVO is null, so the stored entry always reflects
            // the latest successful response.
            SkitSpHolder.sp.putString("KEY_SKIT_AD_CONFIG", JsonUtils.toJsonString(excAdvVO));
            // The listener side is reached through tasks posted to the main thread, not on the
            // thread that runs onSuccess.
            ThreadManager.getInstance().postToMainThread(new AdConfigLoadedTask(listener.manager));
            HuoshanCashTaskManager goldManager = listener.manager;
            long totalGold = goldManager.totalGold;
            ThreadManager.getInstance().postToMainThread(new TotalGoldChangedTask(goldManager, totalGold));
        }
    }
}
