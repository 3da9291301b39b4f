/*
 * Parses a CPD app response. Every entry of cpdAppInfoDTOList that Gson turns into a non-null
 * CpdAdObject is collected, and all of them go into one AdItem passed to the listener with the
 * groupId given at construction. Afterwards, as in NewAdCallback, a change in configVersion forces
 * a refresh of the AdConfigModel for readerType.
 */
package com.vivo.vreader.novel.reader.ad.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.android.base.log.VivoLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CpdAdCallback extends BaseNetResult<JSONObject> {
    private static final String TAG = "NOVEL_AdModel";

    public final AdListener listener;
    public final int groupId;
    public final int readerType;

    public CpdAdCallback(AdListener listener, int groupId, int readerType) {
        this.listener = listener;
        this.groupId = groupId;
        this.readerType = readerType;
    }

    @Override
    public void onError(int code, String msg) {
        VivoLog.error(TAG, "requestBottomAd: onError");
        listener.onError();
    }

    @Override
    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    public void onSuccess(JSONObject result) {
        JSONObject jsonObject = result;
        VivoLog.info(TAG, "requestNewAd: onSuccess");
        if (JsonUtils.getIntOrDefault("code", jsonObject, -1) != 0) {
            listener.onError();
            return;
        }

        JSONObject data = JsonUtils.getJSONObjectSafe("data", jsonObject);
        JSONArray cpdAppInfoDTOList = JsonUtils.getJSONArray("cpdAppInfoDTOList", data);
        try {
            ArrayList<AdItem> lists = new ArrayList<>();
            // Without the array the listener gets an empty list; with an array whose entries all
            // parse to null it gets one item holding an empty list.
            if (cpdAppInfoDTOList != null) {
                ArrayList<CpdAdObject> cpdAdObjects = new ArrayList<>();
                for (int i = 0; i < cpdAppInfoDTOList.length(); i++) {
                    JSONObject jsonObject1 = cpdAppInfoDTOList.getJSONObject(i);
                    CpdAdObject adObject = new Gson().fromJson(jsonObject1.toString(), CpdAdObject.class);
                    if (adObject == null) {
                        continue;
                    }
                    // Current time in milliseconds plus the object's hash code, as a decimal
                    // string; e.g. time 1000 and hash 5 give "1005".
                    adObject.token = String.valueOf(System.currentTimeMillis() + adObject.hashCode()); // 增加去重标记
                    cpdAdObjects.add(adObject);
                }
                lists.add(new AdItem("ad_type_cpd", cpdAdObjects));
            }
            listener.onAdsLoaded(lists, groupId);
        } catch (Exception e) {
            VivoLog.error(TAG, "parse ad json error", e);
            listener.onError();
        }

        // Also reached after a parse exception, but not after a non-zero code.
        String configVersion = JsonUtils.getString("configVersion", data);
        AdConfigModel configModel = AdConfigModel.getInstance(readerType);
        if (!TextUtils.equals(configModel.configVersion, configVersion)) {
            // 配置版本变化时重新拉取配置
            configModel.configVersion = configVersion;
            configModel.requestAdConfig(false, true, null);
        }
    }
}
