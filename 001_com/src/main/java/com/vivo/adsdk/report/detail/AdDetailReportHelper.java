/*
 * Static helpers that turn ad detail-page and app-detail facts into string maps and hand them to
 * the SDK analytics utility under fixed event ids. Each method builds its own new map, so calls
 * share no state. Durations and URLs arrive already computed, mostly from AdDetailReportManger.
 * Some events go through delayed channels (onSingleDelayEvent, onTraceDelayEvent) and others
 * through onTraceImmediateEvent.
 */
package com.vivo.adsdk.report.detail;

import android.text.TextUtils;

import com.vivo.adsdk.AdSdk;

import java.util.HashMap;
import java.util.Map;

public class AdDetailReportHelper {

    // 详情页退出条数
    public static void reportAdDetailPageExit(String id, String positionId, String token, String materialIds, String duration) {
        // Values are stored as given, nulls included, since HashMap accepts null values; duration
        // is already a string of milliseconds.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("positionid", positionId);
        params.put("token", token);
        params.put("materialids", materialIds);
        params.put("duration", duration);
        AdSdk.getInstance().getAnalyticsUtil().onSingleDelayEvent("00345|216", params);
    }

    // 详情页退出条数
    public static void reportFeedsAdDetailPageExit(String id, String positionId, String token, String materialIds, String source1, String duration) {
        // Carries the same fields as the plain exit event plus source1, which the manager sets to
        // "1" or "3" by ad style; sent immediately under its own trace id.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("positionid", positionId);
        params.put("token", token);
        params.put("materialids", materialIds);
        params.put("duration", duration);
        params.put("source1", source1);
        AdSdk.getInstance().getAnalyticsUtil().onTraceImmediateEvent("001|002|30|216", params);
    }

    // 详情页pv
    public static void reportAdDetailPageExpose(String id, String positionId, String token, String materialIds, String fromClickArea) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("positionid", positionId);
        params.put("token", token);
        params.put("materialids", materialIds);
        // The click area goes through addFromClickAreaParam rather than a direct put.
        addFromClickAreaParam(params, fromClickArea);
        AdSdk.getInstance().getAnalyticsUtil().onSingleDelayEvent("00347|216", params);
    }

    // 详情页Url加载完成
    public static void reportAdDetailPageLoadFinish(String id, String positionId, String token, String materialIds,
                                                    String loadResult, String preLoad, String loadDuration, String url) {
        // load_duration is measured from page bring-up, and url is the caller's URL or the ad's
        // own URL when the caller had none.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("positionid", positionId);
        params.put("token", token);
        params.put("materialids", materialIds);
        params.put("load_result", loadResult);
        params.put("pre_load", preLoad);
        params.put("load_duration", loadDuration);
        params.put("url", url);
        AdSdk.getInstance().getAnalyticsUtil().onSingleDelayEvent("00475|216", params);
    }

    /**
     * Sends an empty parameter map; reportH5AdDetailBackClick sends the same event id the same
     * way.
     */
    public static void reportAdDetailBackClick() {
        Map<String, String> params = new HashMap<>();
        AdSdk.getInstance().getAnalyticsUtil().onTraceDelayEvent("075|004|01|216", params);
    }

    public static void reportH5AdDetailBackClick() {
        Map<String, String> params = new HashMap<>();
        AdSdk.getInstance().getAnalyticsUtil().onTraceDelayEvent("075|004|01|216", params);
    }

    /**
     * A null map is ignored, but a null fromClickArea is still stored under the key.
     */
    public static void addFromClickAreaParam(Map<String, String> params, String fromClickArea) {
        if (params != null) {
            //点击区域（点击进入详情页的点击区域）
            params.put("from_clickarea", fromClickArea);
        }
    }

    /**
     * Inputs are normalized before mapping: a negative downloadSrc becomes 0, a negative srcFrom
     * becomes 2, and an empty adStyle becomes "0". For example, downloadSrc -3 and srcFrom -1 are
     * sent as "0" and "2".
     */
    public static void reportAppDetailMonitor(String eventId, String packageName, int downloadSrc, String url, int srcFrom, String adStyle, boolean fromVideoH5, boolean isSplashAd, long timeConsuming, int errorCode, String errorMsg) {
        HashMap<String, String> map = new HashMap<>();
        map.put("packageName", packageName);
        downloadSrc = Math.max(downloadSrc, 0);
        map.put("downloadSrc", String.valueOf(downloadSrc));
        map.put("url", url);
        srcFrom = srcFrom < 0 ? 2 : srcFrom;
        map.put("srcFrom", String.valueOf(srcFrom));
        map.put("fromVideoH5", String.valueOf(fromVideoH5));
        adStyle = TextUtils.isEmpty(adStyle) ? "0" : adStyle;
        map.put("adStyle", adStyle);
        map.put("isSplashAd", String.valueOf(isSplashAd));
        // Zero or negative durations are left out, so the page bring-up report, which passes 0L,
        // carries no timeConsuming key.
        if (timeConsuming > 0) {
            map.put("timeConsuming", String.valueOf(timeConsuming));
        }
        // Error fields are added only for this event id, which the manager uses for page errors.
        if (TextUtils.equals(eventId, "00429|216")) {
            map.put("errorcode", String.valueOf(errorCode));
            map.put("errormsg", errorMsg);
        }
        AdSdk.getInstance().getAnalyticsUtil().onTraceImmediateEvent(eventId, map);
    }
}
