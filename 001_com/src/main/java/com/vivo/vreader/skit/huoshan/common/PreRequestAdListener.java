/*
 * Receives the results of an ad pre-request started by HuoshanAdManager for one ad position and
 * puts usable ads into the manager's pools. Bottom ads (position 1) are kept only when their type
 * is bottom-supported. Other positions keep only ads with a video URL: each gets a template built
 * and its video started, and ads without a video are reported as dropped. A BottomAdCallback, if
 * given, is told state 0 once the result is handled.
 */
package com.vivo.vreader.skit.huoshan.common;

import android.text.TextUtils;

import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.model.AdTemplateBase;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.model.AdListener;
import com.vivo.vreader.skit.huoshan.bottom.BottomAdCallback;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PreRequestAdListener implements AdListener {
    public final int position;

    public final HuoshanAdManager.PreRequestCallback callback;
    public final HuoshanAdManager manager;

    public PreRequestAdListener(HuoshanAdManager manager, int position, HuoshanAdManager.PreRequestCallback callback) {
        this.manager = manager;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onError() {
        // A failed load only resets the callback's state; the pool is left unchanged and nothing
        // is retried here.
        VivoLog.debug("SKIT_HuoshanAdManager", "preRequestAd onAdLoadFail:" + position);
        if (callback != null) {
            BottomAdCallback adCallback = (BottomAdCallback) callback;
            adCallback.onPreRequestState(0);
        }
    }

    @Override
    public void onAdsLoaded(List<AdItem> list, int type) {
        VivoLog.debug("SKIT_HuoshanAdManager", "preRequestAd onSuccess:" + position);
        if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(list)) {
            for (AdItem adItem : list) {
                AdObject adObject = adItem.adObject;
                if (adObject == null) {
                    continue;
                }
                // Bottom ads skip the video checks and template setup entirely; unsupported types
                // are dropped without a report.
                if (position == 1) {
                    if (ReaderAdUtils.isBottomSupportedAdType(adObject.fileFlag)) {
                        manager.enqueueAd(adObject, position);
                    }
                    continue;
                }
                if (!TextUtils.isEmpty(adObject.adVideo.videoUrl)) {
                    // Ensures materials exists, filled from the ad's uuid, before the template is
                    // built from the ad's JSON string.
                    if (adObject.materials == null) {
                        adObject.materials = new AdObject.Materials(new JSONObject(java.util.Collections.singletonMap("uuid", adObject.adUuid)));
                    }
                    AdButtonModel templateBase = AdTemplateBase.createTemplate(adObject.getJsonString(),
                            adObject.mIsLeague ? 3 : 4, 1002, AdSdkUtils.getCoreContext());
                    // The template is stored on the ad even when it is null, and the ad is queued
                    // in either case.
                    adObject.mTemplateBase = templateBase;
                    if (templateBase != null) {
                        templateBase.playVideo("7", 3, null);
                    }
                    manager.enqueueAd(adObject, position);
                    continue;
                }
                // ads without a video url are dropped and reported
                HashMap<String, String> params = new HashMap<>();
                params.put("id", adObject.adUuid);
                params.put("positionid", adObject.positionId);
                AdObject.Materials materials = adObject.materials;
                if (materials == null) {
                    // Without materials, the video id is reported in place of material ids.
                    params.put("materialids", adObject.adVideo.videoId);
                } else {
                    params.put("materialids", materials.materialIds);
                }
                params.put("token", adObject.token);
                params.put("reason", "1");
                DataReportUtil.reportSingleDefault("00451|216", params);
                NovelReaderUtils.reportEvent("00451|216", params);
            }
        }

        // Sent after every ad has been handled, whether or not any were kept.
        if (callback != null) {
            BottomAdCallback adCallback = (BottomAdCallback) callback;
            adCallback.onPreRequestState(0);
        }
    }
}
