/*
 * Turns an ad response for one reader slot into at most one ad object, delivered through
 * AdCallbacks. Each entry gets readerAdType written into its JSON before it is built. It becomes a
 * FlaggedAdObject carrying the slot's template settings when options are given, or a plain object
 * otherwise, and the league parser is chosen when adSource is "league". The first entry with
 * subcode 1 goes to onAdReady and is reported; every other outcome ends in onFailed, and with the
 * default AdCallbacks both paths then run onFinish.
 */
package com.vivo.vreader.novel.reader.ad.model;

import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.FlaggedAdObject;
import com.vivo.android.base.log.VivoLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求接口结果回调
 */
public class ReaderAdFetchCallback extends BaseNetResult<JSONObject> {
    private static final String TAG = "NOVEL_AdModel";

    public final AdCallbacks callback;
    public final String adSource;
    public final String readerAdType;
    /**
     * Null means plain AdObject parsing without template flags.
     */
    public final AdRequestOptions positionConfig;

    public ReaderAdFetchCallback(AdCallbacks callback,
                          String readerAdType,
                          AdRequestOptions positionConfig,
                          String adSource) {
        this.callback = callback;
        this.readerAdType = readerAdType;
        this.positionConfig = positionConfig;
        this.adSource = adSource;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailed();
    }

    @Override
    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    public void onSuccess(JSONObject result) {
        JSONObject jsonObject = result;
        // A missing code reads as -1 and fails the load.
        if (JsonUtils.getIntOrDefault("code", jsonObject, -1) != 0) {
            callback.onFailed();
            return;
        }
        JSONObject data = JsonUtils.getJSONObjectSafe("data", jsonObject);
        JSONArray array = JsonUtils.getJSONArray("adInfoDTOList", data);
        // A missing array fails at once, whereas the list callbacks report an empty list in that
        // case.
        if (array == null) {
            callback.onFailed();
            return;
        }
        try {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject adJson = array.getJSONObject(i);
                // 添加一个广告类型
                adJson.put("readerAdType", readerAdType);
                AdObject adObject;
                if (positionConfig != null) {
                    boolean isLeague = "league".equals(adSource);
                    // Both branches build a FlaggedAdObject; the boolean constructor is used only
                    // for the league source.
                    FlaggedAdObject flaggedAdObject = isLeague ? new FlaggedAdObject(true, adJson) : new FlaggedAdObject(adJson);
                    adObject = flaggedAdObject;
                    flaggedAdObject.renderFlag = positionConfig.renderFlag;
                    flaggedAdObject.templateStyle = positionConfig.templateStyle;
                    flaggedAdObject.templateEnabled = positionConfig.templateEnabled;
                    adObject.setTemplateBase(positionConfig.renderFlag);
                } else {
                    adObject = "league".equals(adSource) ? AdObject.leagueFromJson(true, adJson) : AdObject.fromJson(adJson);
                }

                if (adObject == null || adObject.subcode != 1) {
                    continue;
                }
                // Delivered before the receipt reports; the return stops the loop, so later ads in
                // the array are ignored.
                callback.onAdReady(adObject);
                AdReportWorker.getInstance().reportReceiveAd(adObject);
                AdReportWorker.getInstance().reportReceiveAdChannelTicket(adObject);
                return;
            }
        } catch (JSONException e) {
            // A JSON error on any entry ends the loop here and falls through to onFailed, even if
            // later entries would have been valid.
            VivoLog.error(TAG, e.toString());
        }
        // Also reached when no entry has subcode 1, including an empty array.
        callback.onFailed();
    }
}
