/*
 * Provides null-tolerant JSON helpers: Gson conversion that returns null or "" on failure, and
 * org.json lookups that turn missing, JSON-null or malformed values into null or 0.
 */
package com.vivo.ad.adsdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * HTML escaping is off, so characters such as < > & = stay literal in the output instead of
     * becoming unicode escapes.
     */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        try {
            return GSON.toJson(obj);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Empty, null, the text "null", non-numeric and out-of-int-range input all give 0; e.g. "42"
     * gives 42 and "4.2" gives 0.
     */
    public static int parseIntSafe(String value) {
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * optString's getString turns a numeric value into text, so {"n": 5} gives 5, while a missing
     * or JSON-null key gives 0.
     */
    public static int optInt(String key, JSONObject json) {
        return parseIntSafe(optString(key, json));
    }

    public static JSONArray optJSONArray(String key, JSONObject json) {
        JSONArray jsonArray = null;
        try {
            // Returns null for an empty key, a missing or JSON-null value, or a value that is not
            // an array.
            if (!TextUtils.isEmpty(key) && !json.isNull(key)) {
                jsonArray = json.getJSONArray(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public static String optString(String key, JSONObject json) {
        String value = null;
        try {
            if (json != null && key != null && !json.isNull(key)) {
                value = json.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
}
