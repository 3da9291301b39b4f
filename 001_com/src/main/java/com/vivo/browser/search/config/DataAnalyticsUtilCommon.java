package com.vivo.browser.search.config;

/** Settings of the data reports: partyId names the reporting party (empty until it is set). */
public class DataAnalyticsUtilCommon {
    public static volatile String partyId = "";
}
