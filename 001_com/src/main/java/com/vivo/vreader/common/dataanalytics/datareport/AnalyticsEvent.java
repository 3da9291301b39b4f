/*
 * Carries one analytics report: an event id, a type, either an extra string or a duration, and a
 * parameter map copied when the event is built.
 */
package com.vivo.vreader.common.dataanalytics.datareport;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvent {
    public int duration;
    public String eventId;
    public String extra;
    public Map<String, String> params;
    public int type;

    public AnalyticsEvent(String eventId, String extra, Map<String, String> params, int type) {
        this.eventId = eventId;
        // A null or empty map leaves this.params null, so readers must check for null; a non-empty
        // map is copied, so later edits by the caller do not reach the event.
        if (params != null && params.size() > 0) {
            this.params = new HashMap<>(params);
        }
        this.extra = extra;
        this.type = type;
    }

    /**
     * This constructor leaves extra null, just as the other one leaves duration at 0.
     */
    public AnalyticsEvent(String eventId, int duration, Map<String, String> params, int type) {
        this.eventId = eventId;
        if (params != null && params.size() > 0) {
            this.params = new HashMap<>(params);
        }
        this.duration = duration;
        this.type = type;
    }
}
