/*
 * Builds a String-to-String parameter map by chaining put calls, for example
 * get().putTitle(t).putUrl(u).build(). Each named put method goes through putString, which stores
 * a null value as an empty string and returns the same instance so the calls can chain. build
 * hands back that very map rather than a copy, so later puts still change what the caller holds.
 */
package com.vivo.vreader.common.dataanalytics.datareport;

import java.util.HashMap;

public class DataAnalyticsMapUtil extends HashMap<String, String> {
    private static final String DURATION = "duration";
    private static final String ENGINE = "engine";
    private static final String KEYWORD = "keyword";
    private static final String REAL_SUB = "real_sub";
    private static final String SRC = "src";
    private static final String SUB = "sub";
    private static final String TITLE = "title";
    private static final String TYPE = "type";
    private static final String URL = "url";
    private static final String VURL = "vurl";
    private static final String WEBURL = "weburl";

    /**
     * Each call makes a fresh empty map, so separate builders share nothing.
     */
    public static DataAnalyticsMapUtil get() {
        return new DataAnalyticsMapUtil();
    }

    /**
     * Takes the duration already as a string; the caller does the formatting.
     */
    public DataAnalyticsMapUtil putDuration(String value) {
        return putString("duration", value);
    }

    public DataAnalyticsMapUtil putEngine(String value) {
        return putString("engine", value);
    }

    public DataAnalyticsMapUtil putKeyword(String value) {
        return putString(KEYWORD, value);
    }

    public DataAnalyticsMapUtil putRealSub(String value) {
        return putString(REAL_SUB, value);
    }

    public DataAnalyticsMapUtil putSrc(String value) {
        return putString(SRC, value);
    }

    public DataAnalyticsMapUtil putString(String key, String value) {
        // A null value becomes "", so putTitle(null) stores "title" mapped to ""; putting a key
        // again overwrites the earlier value, as HashMap does.
        put(key, value == null ? "" : value);
        return this;
    }

    public DataAnalyticsMapUtil putSub(String value) {
        return putString(SUB, value);
    }

    public DataAnalyticsMapUtil putTitle(String value) {
        return putString("title", value);
    }

    public DataAnalyticsMapUtil putType(String value) {
        return putString("type", value);
    }

    public DataAnalyticsMapUtil putUrl(String value) {
        return putString("url", value);
    }

    public DataAnalyticsMapUtil putVurl(String value) {
        return putString(VURL, value);
    }

    public DataAnalyticsMapUtil putWeburl(String value) {
        return putString(WEBURL, value);
    }

    /**
     * Adds nothing beyond ending the chain, since the builder is itself the result map.
     */
    public DataAnalyticsMapUtil build() {
        return this;
    }
}
