/*
 * Parses an ad response for a reader slot into ad items, direct ads before league ads, and passes
 * them to the listener with the group of the first position. Each kept ad has subcode 1, is tagged
 * with readerAdType and has its receipt reported. After delivery the response's configVersion is
 * compared with the one held by the AdConfigModel for readerType; a difference stores the new
 * version and forces a config refresh. An error reply, a non-zero code or a parse exception ends
 * in listener.onError.
 */
package com.vivo.vreader.novel.reader.ad.model;

import android.text.TextUtils;

import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.android.base.log.VivoLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求接口结果回调
 */
public class NewAdCallback extends BaseNetResult<JSONObject> {
    private static final String TAG = "NOVEL_AdModel";

    public final AdListener listener;
    public final String readerAdType;
    /**
     * Raw list whose first element must be a PositionDetail; only its group is read.
     */
    public final List positions;
    public final int readerType;

    public NewAdCallback(AdListener listener, String readerAdType, List positions, int readerType) {
        this.listener = listener;
        this.readerAdType = readerAdType;
        this.positions = positions;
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
        // A missing code reads as -1 and counts as failure; this return also skips the config
        // version check.
        if (JsonUtils.getIntOrDefault("code", jsonObject, -1) != 0) {
            listener.onError();
            return;
        }

        JSONObject data = JsonUtils.getJSONObjectSafe("data", jsonObject);
        JSONArray adInfoDTOList = JsonUtils.getJSONArray("adInfoDTOList", data);
        JSONArray leagueAdInfoDTOList = JsonUtils.getJSONArray("leagueAdInfoDTOList", data);
        try {
            ArrayList<AdItem> lists = new ArrayList<>();
            if (adInfoDTOList != null) {
                int adInfoDTOListLength = adInfoDTOList.length();
                for (int i = 0; i < adInfoDTOListLength; i++) {
                    JSONObject adJson = adInfoDTOList.getJSONObject(i);
                    AdObject adObject = AdObject.fromJson(adJson);
                    // Null parses and subcodes other than 1 are dropped without notice.
                    if (adObject == null || adObject.subcode != 1) {
                        continue;
                    }
                    adObject.readerAdType = readerAdType;
                    lists.add(new AdItem("ad_type_cpc", adObject));
                    AdReportWorker.getInstance().reportReceiveAd(adObject);
                    AdReportWorker.getInstance().reportReceiveAdChannelTicket(adObject);
                }
            }

            //聚合广告数据
            if (leagueAdInfoDTOList != null) {
                int leagueAdInfoDTOListLength = leagueAdInfoDTOList.length();
                for (int i = 0; i < leagueAdInfoDTOListLength; i++) {
                    JSONObject adJson = leagueAdInfoDTOList.getJSONObject(i);
                    AdObject adObject = AdObject.leagueFromJson(true, adJson);
                    if (adObject == null || adObject.subcode != 1) {
                        continue;
                    }
                    adObject.readerAdType = readerAdType;
                    lists.add(new AdItem("ad_type_cpc", adObject));
                    AdReportWorker.getInstance().reportReceiveAd(adObject);
                    AdReportWorker.getInstance().reportReceiveAdChannelTicket(adObject);
                }
            }
            // Reached even when nothing passed the filter, so the listener may get an empty list;
            // an empty positions list throws here and ends in onError.
            PositionDetail detail = (PositionDetail) positions.get(0);
            listener.onAdsLoaded(lists, detail.getGroup());
        } catch (Exception e) {
            VivoLog.error(TAG, "parse ad json error", e);
            listener.onError();
        }
        // Runs after both the delivery path and the parse-error path.
        String configVersion = JsonUtils.getString("configVersion", data);
        AdConfigModel configModel = AdConfigModel.getInstance(readerType);
        if (!TextUtils.equals(configModel.configVersion, configVersion)) {
            // 配置版本变化时重新拉取配置
            configModel.configVersion = configVersion;
            // The version is stored before the refresh starts, so later responses with the same
            // version do not start another refresh; for readerType 3, requestAdConfig returns at
            // once and only the version changes.
            configModel.requestAdConfig(false, true, null);
        }
    }
}
