/*
 * A HashMap of string report fields filled by chained calls. Each named putter stores its value
 * under a fixed key through putString, which turns null into an empty string. get() creates a new
 * map, and build() returns that same map.
 */
package com.vivo.content.base.datareport;

import java.util.HashMap;

public class DataAnalyticsMapUtil extends HashMap<String, String> {

    /**
     * These constants are the map keys written by the matching putters.
     */
    public static final String KEYWORD = "keyword";
    public static final String ENGINE = "engine";
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    public static final String VURL = "vurl";
    public static final String SUB = "sub";
    public static final String DURATION = "duration";
    public static final String WEBURL = "weburl";
    public static final String REAL_SUB = "real_sub";
    public static final String SRC = "src";

    /**
     * A new map is made on each call, so separate reports share no entries.
     */
    public static DataAnalyticsMapUtil get() {
        return new DataAnalyticsMapUtil();
    }

    public DataAnalyticsMapUtil putDuration(String duration) {
        putString(DURATION, duration);
        return this;
    }

    public DataAnalyticsMapUtil putEngine(String engine) {
        putString(ENGINE, engine);
        return this;
    }

    public DataAnalyticsMapUtil putKeyword(String keyword) {
        putString(KEYWORD, keyword);
        return this;
    }

    public DataAnalyticsMapUtil putRealSub(String realSub) {
        putString(REAL_SUB, realSub);
        return this;
    }

    public DataAnalyticsMapUtil putSrc(String src) {
        putString(SRC, src);
        return this;
    }

    /**
     * Putter values are never stored as null, though a direct put on the map can still store null.
     * Putting the same key again overwrites the earlier value.
     */
    public DataAnalyticsMapUtil putString(String key, String value) {
        put(key, value != null ? value : "");
        return this;
    }
    
    public DataAnalyticsMapUtil putSub(String sub) {
        putString(SUB, sub);
        return this;
    }

    public DataAnalyticsMapUtil putTitle(String title) {
        putString(TITLE, title);
        return this;
    }

    public DataAnalyticsMapUtil putType(String type) {
        putString(TYPE, type);
        return this;
    }

    public DataAnalyticsMapUtil putUrl(String url) {
        putString(URL, url);
        return this;
    }

    public DataAnalyticsMapUtil putVurl(String vurl) {
        putString(VURL, vurl);
        return this;
    }

    public DataAnalyticsMapUtil putWeburl(String weburl) {
        putString(WEBURL, weburl);
        return this;
    }

    /**
     * No copy is made, so puts after build still change the map already handed out.
     */
    public DataAnalyticsMapUtil build() {
        return this;
    }
}
