/*
 * Handles the init config response for HuoshanAdManager, which it reaches through an
 * AdManagerListenerImpl. Both callbacks are bound to the background thread mode. Either outcome
 * marks the manager initialized. Only a parsed SkitInitConfig is stored: it is put into the
 * manager's configs map under configKey, the whole map is saved as JSON in shared preferences, and
 * preRequestAds follows.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.huoshan.bean.SkitInitConfig;
import com.vivo.vreader.skit.huoshan.common.AdManagerListenerImpl;
import com.vivo.vreader.skit.huoshan.common.HuoshanAdManager;

import org.json.JSONObject;

public class InitConfigCallback extends BaseNetResult<JSONObject> {
    public final HuoshanSkitApi.AdLifecycleListener adManager;

    public InitConfigCallback(HuoshanSkitApi.AdLifecycleListener adManager) {
        this.adManager = adManager;
    }

    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    @Override
    public void onError(int i, String s) {
        // The failure path only sets initialized, so the manager counts as initialized without a
        // new stored config and no ads are pre-requested.
        VivoLog.d("SKIT_HuoshanSkitModel", "requestSkitAdConfig onFail:" + i + "," + s);
        AdManagerListenerImpl listener = (AdManagerListenerImpl) this.adManager;
        VivoLog.d("SKIT_HuoshanAdManager", "requestAdConfigAndAd onDataNotAvailable:" + i + "," + s);
        listener.manager.initialized = true;
    }

    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    @Override
    public void onSuccess(JSONObject jsonObject) {
        VivoLog.d("SKIT_HuoshanSkitModel", "requestSkitAdConfig onSuccess");
        int code = JsonUtils.getIntOrZero("code", jsonObject);
        if (code != 0) {
            String errMsg = JsonUtils.getString("msg", jsonObject);
            onError(code, errMsg);
            return;
        }
        JSONObject data = JsonUtils.getJSONObjectSafe("data", jsonObject);
        if (data == null) {
            onError(-1001, "data null");
            return;
        }
        SkitInitConfig skitInitConfig = JsonUtils.fromJsonString(data.toString(), SkitInitConfig.class);
        if (skitInitConfig == null) {
            // A parse failure reuses -1001, the same code as a missing data object, so the two
            // cases share one code here.
            onError(-1001, "skitInitConfig null");
            return;
        }
        // success is set before the bean goes into configs and is serialized, so the saved entry
        // carries the flag.
        skitInitConfig.success = true;
        VivoLog.d("SKIT_HuoshanSkitModel", "requestSkitAdConfig onVideoLoaded:" + skitInitConfig);
        AdManagerListenerImpl listener = (AdManagerListenerImpl) this.adManager;
        VivoLog.d("SKIT_HuoshanAdManager", "requestAdConfigAndAd onSkitAdConfigLoaded");
        HuoshanAdManager manager = listener.manager;
        manager.initialized = true;
        // loadConfig runs before the put, so the fresh entry for configKey replaces whatever
        // loadConfig left under that key before the whole map is saved.
        manager.loadConfig();
        manager.configs.put(manager.configKey, skitInitConfig);
        SkitSpHolder.sp.putString("key_skit_init_config", JsonUtils.toJsonString(manager.configs));
        listener.manager.preRequestAds();
    }
}
