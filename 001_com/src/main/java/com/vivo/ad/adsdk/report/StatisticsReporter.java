/*
 * Contract for the reporter that the ad reporting code sends through: event maps keyed by a code,
 * raw tracking URLs, and a lookup of named parameters. Implementers need not override reportEvent,
 * whose default delegates to reportClick.
 */
package com.vivo.ad.adsdk.report;

import java.util.Map;

public interface StatisticsReporter {

    void reportExposure(String code, Map<String, String> params);

    void reportClick(String code, Map<String, String> params);

    /** A plain event, sent like a click report (as DataReporter.reportEvent does). */
    default void reportEvent(String eventId, Map<String, String> params) {
        reportClick(eventId, params);
    }

    void reportDownload(String code, Map<String, String> params);

    void reportCommon(Map<String, String> params);

    void reportWithCode(String code, int value, Map<String, String> params);

    String getParam(String name);

    void reportUrl(String url);

    void reportUrls(String[] urls);

    void reportCustom(String allUrl, Map<String, String> params);

    void reportSimpleUrl(String url);
}
