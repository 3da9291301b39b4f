package com.vivo.vreader.common.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The JSON reading helpers under the names the network callers use; each one is a
 * {@link JsonUtils} helper (key first, then the object, as there).
 */
public class JsonParserUtils {

    public static JSONObject getObject(String key, JSONObject json) {
        return JsonUtils.getJSONObjectSafe(key, json);
    }

    public static JSONObject getJSONObject(String key, JSONObject json) {
        return JsonUtils.getJSONObjectSafe(key, json);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return JsonUtils.getJSONArray(key, json);
    }

    public static int getInt(String key, JSONObject json) {
        return JsonUtils.getIntOrZero(key, json);
    }

    /** Object first, then the key. */
    public static int getIntValue(JSONObject json, String key) {
        return JsonUtils.getIntOrZero(key, json);
    }

    public static int getIntWithDefault(String key, JSONObject json, int defaultValue) {
        return JsonUtils.getIntOrDefault(key, json, defaultValue);
    }

    public static long getLong(String key, JSONObject json) {
        return JsonUtils.getLong(key, json);
    }

    public static float getFloat(String key, JSONObject json) {
        return JsonUtils.getFloat(key, json);
    }

    public static boolean getBoolean(String key, JSONObject json) {
        return JsonUtils.getBooleanOrFalse(key, json);
    }

    public static boolean getBoolean(String key, JSONObject json, boolean defaultValue) {
        return JsonUtils.getBooleanOrDefault(key, json, defaultValue);
    }

    /** The value as it stands, or null when the key is missing or null. */
    public static String getRawString(String key, JSONObject json) {
        return JsonUtils.getString(key, json);
    }

    public static String getString(String key, JSONObject json) {
        return JsonUtils.getString(key, json);
    }

    public static long parseLong(String value, long defaultValue) {
        return JsonUtils.parseLong(value, defaultValue);
    }
}
