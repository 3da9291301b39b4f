/*
 * Reports that a user dismissed an ad, in two ways: reportAdDislikeEvent sends a parameter map as
 * an immediate analytics event, and reportAdReasonDislike fills the ad's own dislike URL and hands
 * it to the monitor-URL reporter. Both return silently when the template or its ad model is null.
 */
package com.vivo.adsdk.report;

import android.text.TextUtils;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.view.dislike.AdDislikeReason;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;

import java.util.HashMap;
import java.util.Map;

public class AdDislikeReportUtils {

    public static final String TAG = "AdDislikeReportUtils";

    public static void reportAdDislikeEvent(VivoAdTemplate template, AdDislikeReason reason) {
        if (null == template || null == template.getAdModel()) {
            return;
        }
        VivoAdModel adModel = template.getAdModel();
        Map<String, String> params = new HashMap<>();
        String reasonContent = "";
        // A null reason is sent as an empty string rather than left out.
        if (null != reason) {
            reasonContent = reason.toString();
        }
        params.put("id", adModel.getAdId());
        // "id" is always put, even when null or empty, while "docid" carries the same value only
        // when it is non-empty.
        if (!TextUtils.isEmpty(adModel.getAdId())) {
            params.put("docid", adModel.getAdId());
        }
        params.put("type", "2");
        params.put("reason", reasonContent);
        params.put("materialid", adModel.materialids);
        params.put("positionid", adModel.positionId);
        params.put("token", adModel.token);
        params.put("sub2", String.valueOf(AdSdk.getInstance().getIConfig().getSubFrom()));
        AdSdk.getInstance().getAnalyticsUtil().onSingleImmediateEvent("00094|216", params);
    }

    public static void reportAdReasonDislike(VivoAdTemplate template, AdDislikeReason reason) {
        if (null == template || null == template.getAdModel()) {
            return;
        }

        String reportUrl = template.getAdModel().dislikeUrl;

        // Ads without a dislike URL are not reported at all.
        if(TextUtils.isEmpty(reportUrl)){
            return;
        }

        StringBuilder reasonBuilder = new StringBuilder();
        // The reason is encoded as "id:type", e.g. id 3 and type 1 give "3:1"; with no reason
        // __DISLIKE__ becomes empty.
        if (null != reason) {
            reasonBuilder.append(reason.id);
            reasonBuilder.append(":");
            reasonBuilder.append(reason.type);
        }

        LogUtils.log(TAG, "ad reportUrl orgin " + reportUrl);

        reportUrl = reportUrl.replace("__DISLIKE__", reasonBuilder.toString()).replace("__TS__", "" + System.currentTimeMillis());
        // The "&s=" value is computed from the URL after both placeholders are replaced, so this
        // must stay the last change to the URL.
        reportUrl = reportUrl + "&s=" + AdSdk.getInstance().getIConfig().getValueForGetRequest(AppContextProxy.getAppContext(), reportUrl);
        LogUtils.log(TAG, "ad reportUrl " + reportUrl);
        AdSdk.getInstance().getAnalyticsUtil().reportMonitorUrl(reportUrl);
    }
}
