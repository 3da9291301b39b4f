package com.vivo.vreader.common.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The JSON reading helpers under the names the network callers use; each one is a
 * {@link JsonUtils2} helper (key first, then the object, as there).
 */
public class JsonParserUtils {

    public static JSONObject getObject(String key, JSONObject json) {
        return JsonUtils2.getJSONObjectSafe(key, json);
    }

    public static JSONObject getJSONObject(String key, JSONObject json) {
        return JsonUtils2.getJSONObjectSafe(key, json);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return JsonUtils2.getJSONArray(key, json);
    }

    public static int getInt(String key, JSONObject json) {
        return JsonUtils2.getIntOrZero(key, json);
    }

    /** Object first, then the key. */
    public static int getIntValue(JSONObject json, String key) {
        return JsonUtils2.getIntOrZero(key, json);
    }

    public static int getIntWithDefault(String key, JSONObject json, int defaultValue) {
        return JsonUtils2.getIntOrDefault(key, json, defaultValue);
    }

    public static long getLong(String key, JSONObject json) {
        return JsonUtils2.getLong(key, json);
    }

    public static float getFloat(String key, JSONObject json) {
        return JsonUtils2.getFloat(key, json);
    }

    public static boolean getBoolean(String key, JSONObject json) {
        return JsonUtils2.getBooleanOrFalse(key, json);
    }

    public static boolean getBoolean(String key, JSONObject json, boolean defaultValue) {
        return JsonUtils2.getBooleanOrDefault(key, json, defaultValue);
    }

    /** The value as it stands, or null when the key is missing or null. */
    public static String getRawString(String key, JSONObject json) {
        return JsonUtils2.getString(key, json);
    }

    public static String getString(String key, JSONObject json) {
        return JsonUtils2.getString(key, json);
    }

    public static long parseLong(String value, long defaultValue) {
        return JsonUtils2.parseLong(value, defaultValue);
    }
}
