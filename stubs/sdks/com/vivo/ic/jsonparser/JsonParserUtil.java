package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's JSON helper library (not served). JSON reading helpers: each returns the value under the key, or the default (0, false, "",
 * null) when the object or key is missing or the value has another type.
 */
public class JsonParserUtil {
    protected JsonParserUtil() {
    }

    public static String getString(String key, JSONObject json) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int getInt(String key, JSONObject json) {
        return getInt(key, json, 0);
    }

    public static int getInt(String key, JSONObject json, int defaultValue) {
        if (json == null || key == null || !json.has(key)) {
            return defaultValue;
        }
        return json.optInt(key, defaultValue);
    }

    public static long getLong(String key, JSONObject json) {
        return getLong(key, json, 0L);
    }

    public static long getLong(String key, JSONObject json, long defaultValue) {
        if (json == null || key == null || !json.has(key)) {
            return defaultValue;
        }
        return json.optLong(key, defaultValue);
    }

    public static float getFloat(String key, JSONObject json) {
        return getFloat(key, json, 0f);
    }

    public static float getFloat(String key, JSONObject json, float defaultValue) {
        if (json == null || key == null || !json.has(key)) {
            return defaultValue;
        }
        return (float) json.optDouble(key, defaultValue);
    }

    public static boolean getBoolean(String key, JSONObject json) {
        return getBoolean(key, json, false);
    }

    public static boolean getBoolean(String key, JSONObject json, boolean defaultValue) {
        if (json == null || key == null || !json.has(key)) {
            return defaultValue;
        }
        return json.optBoolean(key, defaultValue);
    }

    public static JSONObject getObject(String key, JSONObject json) {
        return json == null || key == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json == null || key == null ? null : json.optJSONArray(key);
    }

    /** The strings of the array under the key (non-string entries as text); null without one. */
    public static List<String> getStringArray(String key, JSONObject json) {
        JSONArray array = getJSONArray(key, json);
        if (array == null) {
            return null;
        }
        List<String> result = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            result.add(array.optString(i));
        }
        return result;
    }
}
