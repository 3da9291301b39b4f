/*
 * Parses a bottom-ad response into a list of ad items and hands it to the listener, together with
 * the group of the first position. Direct ads from adInfoDTOList come first, then league ads from
 * leagueAdInfoDTOList. Both lists use the same filter, and each kept ad is tagged with
 * readerAdType and its receipt is reported. An error reply, a non-zero code or an exception while
 * parsing ends in listener.onError.
 */
package com.vivo.vreader.novel.reader.ad.model;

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
public class BottomAdCallback extends BaseNetResult<JSONObject> {
    private static final String TAG = "NOVEL_AdModel";

    public final AdListener listener;
    public final String readerAdType;
    /**
     * Raw list whose first element must be a PositionDetail; only its group is read.
     */
    public final List positions;

    public BottomAdCallback(AdListener listener, String readerAdType, List positions) {
        this.listener = listener;
        this.readerAdType = readerAdType;
        this.positions = positions;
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
        // A missing code reads as -1 and counts as failure.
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
                    JSONObject jsonObject1 = adInfoDTOList.getJSONObject(i);
                    AdObject adObject = AdObject.fromJson(jsonObject1);
                    // Only objects with subcode 1 are kept; null parses and other subcodes are
                    // skipped silently.
                    if (adObject == null || adObject.subcode != 1) {
                        continue;
                    }
                    adObject.readerAdType = readerAdType;
                    lists.add(new AdItem("ad_type_cpc", adObject));
                    AdReportWorker.getInstance().reportReceiveAd(adObject);
                    AdReportWorker.getInstance().reportReceiveAdChannelTicket(adObject);
                }
            }
            if (leagueAdInfoDTOList != null) {
                int leagueAdInfoDTOListLength = leagueAdInfoDTOList.length();
                for (int i = 0; i < leagueAdInfoDTOListLength; i++) {
                    JSONObject jsonObject1 = leagueAdInfoDTOList.getJSONObject(i);
                    AdObject adObject = AdObject.leagueFromJson(true, jsonObject1);
                    if (adObject == null || adObject.subcode != 1) {
                        continue;
                    }
                    adObject.readerAdType = readerAdType;
                    lists.add(new AdItem("ad_type_cpc", adObject));
                    AdReportWorker.getInstance().reportReceiveAd(adObject);
                    AdReportWorker.getInstance().reportReceiveAdChannelTicket(adObject);
                }
            }

            // Reached even when no ad passed the filter, so the listener can get an empty list; an
            // empty positions list or an element of the wrong type throws here and ends in
            // onError.
            PositionDetail detail = (PositionDetail) positions.get(0);
            listener.onAdsLoaded(lists, detail.getGroup());

        } catch (Exception e) {
            VivoLog.error(TAG, "parse ad json error", e);
            listener.onError();
        }
    }
}
