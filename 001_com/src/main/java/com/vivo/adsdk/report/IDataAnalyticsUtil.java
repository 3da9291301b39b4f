package com.vivo.adsdk.report;

import java.util.Map;

/**
 * Declares the analytics sink that report code reaches through
 * AdSdk.getInstance().getAnalyticsUtil(). reportVideoAdPlay sends its play event through
 * onTraceImmediateEvent(key, params). Event parameters are Map<String, String>, so numbers are
 * converted to text before they are put in.
 */
public interface IDataAnalyticsUtil {
    void onSingleDelayEvent(String key, Map<String, String> params);

    void onSingleImmediateEvent(String key, Map<String, String> params);

    void onTraceDelayEvent(String key, Map<String, String> params);

    /**
     * This overload adds an int time argument. The two-argument form declared next is the one
     * reportVideoAdPlay calls.
     */
    void onTraceImmediateEvent(String key, int time, Map<String, String> params);

    void onTraceImmediateEvent(String key, Map<String, String> params);

    void onTraceEvent(String key, Map<String, String> params);

    void onTraceEvent(String key);

    void reportUserBehavior(String key);

    void reportMonitorUrl(String url);

    void strictUploader(String str);

    String getValueForGetRequest(String key);

    void reportH5CpcMonitorUrl(String[] urls);

    void reportAdLandingUrl(String packageName, String code, Map<String, String> params);

    void sendReqIgnoreResponse(Map<String, String> params);
}
