/*
 * Reads fields from JSON without ever throwing, using Gson and org.json. Each getter returns null,
 * false, zero, -1 or a caller default when the object is null, the key is absent or JSON null, or
 * the value cannot be converted. The numeric getters first fetch the field as text through
 * getRawString and then parse it with getInt, getFloat or getLong. Because of this, a number
 * stored as a string, such as "12", reads the same as 12. isNull treats an empty string and the
 * literal text "null" as missing, which sends each parser to its default.
 */
package com.vivo.adsdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static final Gson sGson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Any exception from Gson, such as malformed JSON or a type mismatch, is swallowed, so callers
     * get null and must check for it.
     */
    public static <T> T decode(String json, Class<T> cls) {
        try {
            return sGson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the empty string held in str when serialization throws, so a failure can't be told
     * apart from an object that encodes to nothing.
     */
    public static String encodeJson(Object object) {
        String str = "";
        try {
            return sGson.toJson(object);
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * A missing key or a JSON null gives false. So does a value that org.json cannot coerce to a
     * boolean, because it throws JSONException.
     */
    public static boolean getBoolean(String key, JSONObject jsonObject) {
        try {
            if (jsonObject == null || jsonObject.isNull(key)) {
                return false;
            }
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns 0.0f when the field is missing, null or not numeric. For example, "1.5" or 1.5 gives
     * 1.5f.
     */
    public static float getFloat(String key, JSONObject jsonObject) {
        return getFloat(getRawString(key, jsonObject));
    }

    /**
     * Returns 0 when the field is missing or not a whole number, so 12.5 gives 0, not 12.
     */
    public static int getInt(String key, JSONObject jsonObject) {
        return getInt(getRawString(key, jsonObject));
    }

    /**
     * Unlike the other getters, this one also returns null for an empty key. A value that is
     * present but is not an array throws inside org.json and also gives null.
     */
    public static JSONArray getJSONArray(String key, JSONObject jsonObject) {
        try {
            if (jsonObject == null || TextUtils.isEmpty(key) || jsonObject.isNull(key)) {
                return null;
            }
            return jsonObject.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null object, a missing or JSON-null key, or a value that is not an
     * object.
     */
    public static JSONObject getJSONObject(String key, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            if (jsonObject.isNull(key)) {
                return null;
            }
            return jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Defaults to 0. The overload with defValue lets callers pick another fallback.
     */
    public static long getLong(String key, JSONObject jsonObject) {
        return getLong(getRawString(key, jsonObject), 0);
    }

    public static JSONObject getObject(String key, JSONObject jsonObject) {
        try {
            if (jsonObject == null || jsonObject.isNull(key)) {
                return null;
            }
            return jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Central reader behind the numeric getters. getString turns non-string values into their text
     * form, so 42 comes back as "42" and can then be parsed.
     */
    public static String getRawString(String key, JSONObject jsonObject) {
        try {
            if (jsonObject == null || key == null || jsonObject.isNull(key)) {
                return null;
            }
            return jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getString(JSONArray jsonArray, int position) {
        try {
            // The bounds are checked first, so a position of -1 or one equal to length() returns
            // null instead of throwing.
            if (jsonArray == null || position < 0 || position >= jsonArray.length()) {
                return null;
            }
            return jsonArray.getString(position);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNull(String jsonString) {
        // The match is case-sensitive: "NULL" is not treated as missing and goes on to parsing.
        return TextUtils.isEmpty(jsonString) || "null".equals(jsonString);
    }

    /**
     * Returns null both for empty input and for text that is not a JSON array.
     */
    public static JSONArray parseJSONArray(String jsonData) {
        try {
            if (TextUtils.isEmpty(jsonData)) {
                return null;
            }
            return new JSONArray(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static float getFloat(String jsonString) {
        if (isNull(jsonString)) {
            return 0.0f;
        }
        try {
            // Float.valueOf accepts exponent forms, so "1e3" gives 1000.0f. A too-large value such
            // as "1e40" gives Infinity instead of throwing.
            return Float.valueOf(jsonString);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    public static int getInt(String jsonString) {
        if (isNull(jsonString)) {
            return 0;
        }
        try {
            // Values outside the int range, such as "3000000000", throw NumberFormatException and
            // give 0.
            return Integer.parseInt(jsonString);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long getLong(String key, JSONObject jsonObject, long defValue) {
        return getLong(getRawString(key, jsonObject), defValue);
    }

    /**
     * Shared parser for both key-based long getters. Empty, "null" or unparsable text gives
     * defValue.
     */
    public static long getLong(String jsonString, long defValue) {
        if (isNull(jsonString)) {
            return defValue;
        }
        try {
            return Long.parseLong(jsonString);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Same lookup as the two-argument getBoolean, but with the caller's fallback in every failure
     * case.
     */
    public static boolean getBoolean(String key, JSONObject jsonObject, boolean defValue) {
        try {
            if (jsonObject == null || jsonObject.isNull(key)) {
                return defValue;
            }
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * Same parsing as getInt(String), but a missing or bad value gives defValue instead of 0.
     */
    public static int getInt(String key, JSONObject jsonObject, int defValue) {
        String jsonString = getRawString(key, jsonObject);
        if (isNull(jsonString)) {
            return defValue;
        }
        try {
            return Integer.parseInt(jsonString);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * The argument order is reversed from the other getters. A missing or unparsable value gives
     * -1, so callers can tell it apart from a stored 0.
     */
    public static int getInt(JSONObject jsonObject, String key) {
        String jsonString = getRawString(key, jsonObject);
        if (isNull(jsonString)) {
            return -1;
        }
        try {
            return Integer.parseInt(jsonString);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
