package com.vivo.mediabase.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Null-safe reads of JSON fields for the media modules. */
public class JsonParserUtils {
    public static int getInt(String name, JSONObject json) {
        return json == null ? 0 : json.optInt(name, 0);
    }

    /** The field as text; null when absent. */
    public static String getRawString(String name, JSONObject json) {
        if (json == null || !json.has(name) || json.isNull(name)) {
            return null;
        }
        return json.optString(name, null);
    }

    /** Every top-level field as text. */
    public static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
