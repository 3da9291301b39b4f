/*
 * Either pre-requests ads at once or first fetches the ad config. When the manager is initialized
 * and its config succeeded, ads are pre-requested directly. Otherwise the common JSON plus a scene
 * value from configKey is posted to the config endpoint. The reply reaches the manager through
 * InitConfigCallback wrapping an AdManagerListenerImpl.
 */
package com.vivo.vreader.skit.huoshan.common;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.skit.huoshan.InitConfigCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkitConfigRequestTask implements Runnable {
    public final HuoshanAdManager model;
    public SkitConfigRequestTask(HuoshanAdManager huoshanAdManager) {
        this.model = huoshanAdManager;
    }

    public final void run() {
        HuoshanAdManager huoshanAdManager = this.model;
        // A config that loaded but did not succeed is requested again, just as if the manager were
        // uninitialized.
        if (huoshanAdManager.initialized && huoshanAdManager.getConfig().success) {
            huoshanAdManager.preRequestAds();
        } else {
            int openFrom = huoshanAdManager.configKey;
            AdManagerListenerImpl listener = new AdManagerListenerImpl(huoshanAdManager);
            VivoLog.debug("SKIT_HuoshanSkitModel", "requestSkitAdConfig, openFrom:" + openFrom);
            JSONObject params = NovelUtils.buildCommonJson();
            // If adding the scene fails, the error is logged and the request is still sent without
            // it.
            try {
                params.put("scene", openFrom);
            } catch (JSONException e) {
                VivoLog.error("SKIT_HuoshanSkitModel", "json put error", e);
            }
            NetRequester.NetRequest builder = NetRequester.newRequest();
            String body = params.toString();
            InitConfigCallback initConfigCallback = new InitConfigCallback(listener);
            builder.requestType = 200;
            builder.url = "https://api.example/skit/config/init.do";
            builder.body = body;
            // The callback is set on the request before execute, so the reply has a handler when
            // it arrives.
            builder.callback.callback = initConfigCallback;
            builder.execute();
        }
    }
}
