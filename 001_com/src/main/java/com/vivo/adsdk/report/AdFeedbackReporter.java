/*
 * Reports a click through the SDK analytics as a delayed trace event whose only parameter is the
 * given id.
 */
package com.vivo.adsdk.report;

import com.vivo.adsdk.AdSdk;

import java.util.HashMap;

/**
 * 上报申明事件
 */
public class AdFeedbackReporter {
    public static void reportDeclareClick(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        AdSdk.getInstance().getAnalyticsUtil().onTraceDelayEvent("001|033|01|216", params);
    }
}
