package com.vivo.vreader.common.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

/** JSON helpers of the widgets: the app's Gson and plain value reads ({@link JsonUtils2}'s). */
public class JsonUtils {
    public static final Gson gson = JsonUtils2.GSON;

    /** The int under key, -1 when it is missing or no number. */
    public static int getInt(JSONObject json, String key) {
        return JsonUtils2.getIntOrMinusOne(json, key);
    }

    /** The value under key as it stands (object, array, string...), null when missing. */
    public static Object getValue(String key, JSONObject json) {
        return json == null ? null : json.opt(key);
    }
}
