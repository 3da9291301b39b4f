package com.vivo.declaim.utils;

import com.vivo.content.base.datareport.DataReport;

import java.util.HashMap;
import java.util.Map;

/** The reports of article reading: an event with the page's address, the speed, a notification action. */
public class DeclaimReporter {
    public static final String EVENT_SPEED = "172|085|01|216";
    public static final String EVENT_NOTIFICATION = "172|088|01|216";

    public static String getDomain(String url) {
        return DeclaimUrlUtils.getDomain(url);
    }

    /** A page's info as the history records it ("" for none). */
    public static String format(String info) {
        return info == null ? "" : info;
    }

    public static void reportWithUrl(String eventId, String url) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url == null ? "" : url);
        map.put("domain", getDomain(url));
        DataReport.report(eventId, 1, map);
    }

    public static void reportSpeed(float speed) {
        Map<String, String> map = new HashMap<>();
        map.put("speed", String.valueOf(speed));
        DataReport.report(EVENT_SPEED, 1, map);
    }

    /** action: "1" closed, "2" opened the reading screen. */
    public static void reportNotificationAction(String action) {
        Map<String, String> map = new HashMap<>();
        map.put("action", action);
        DataReport.report(EVENT_NOTIFICATION, 1, map);
    }
}
