/*
 * JSON helpers that never pass an exception on. Gson (fastjson for parseArray) maps objects and
 * answers "" or null on failure. Most of the org.json readers take the key first, then the object,
 * and answer null, 0, -1, false or the caller's default when a key is missing or holds the wrong
 * type. The number readers all read through getString, so 7 and "7" read alike, and they parse
 * that text with isEmptyOrNull as the gate, which treats the text "null" as missing.
 */
package com.vivo.vreader.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.vivo.android.base.log.VivoLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Without HTML escaping, characters such as <, > and = are written as they are instead of as
     * unicode escapes.
     */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Any failure of Gson gives ""; toJsonSafe does exactly the same.
     */
    public static String toJsonString(Object object) {
        String result = "";
        try {
            result = GSON.toJson(object);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Malformed text or a type mismatch gives null instead of an exception.
     */
    public static <T> T fromJsonString(String jsonStr, Class<T> type) {
        T result = null;
        try {
            result = GSON.fromJson(jsonStr, type);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Unlike the Gson methods, this one parses with fastjson; a failure gives null, not an empty
     * list.
     */
    public static <T> List<T> parseArray(String jsonStr, Class<T> type) {
        List<T> result = null;
        try {
            result = com.alibaba.fastjson.JSON.parseArray(jsonStr, type);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * For generic targets, e.g. a List of a bean type, pass a Gson TypeToken's type; the result is
     * cast to T unchecked.
     */
    public static <T> T fromJsonType(String jsonStr, Type type) {
        T result = null;
        try {
            result = GSON.fromJson(jsonStr, type);
        } catch (Exception e) {
        }
        return result;
    }

    public static String toJsonSafe(Object object) {
        String result = "";
        try {
            result = GSON.toJson(object);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * A missing key or JSON null gives false. org.json's getBoolean takes true/false or their
     * string forms; any other value throws, which is printed and also gives false.
     */
    public static boolean getBooleanOrFalse(String optString, JSONObject optJSONObject) {
        boolean result = false;
        try {
            if (optJSONObject != null && !optJSONObject.isNull(optString)) {
                result = optJSONObject.getBoolean(optString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean getBooleanOrDefault(String optString, JSONObject optJSONObject, boolean dValue) {
        try {
            if (optJSONObject != null && !optJSONObject.isNull(optString)) {
                return optJSONObject.getBoolean(optString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dValue;
    }

    /**
     * Reads through the text form: 1.5 or "1.5" give 1.5f, while missing, "null" or unparsable
     * text gives 0.
     */
    public static float getFloat(String optString, JSONObject optJSONObject) {
        String stingOrNull = getString(optString, optJSONObject);
        if (!isEmptyOrNull(stingOrNull)) {
            try {
                return Float.valueOf(stingOrNull).floatValue();
            } catch (NumberFormatException e) {
            }
        }
        return 0.0f;
    }

    /**
     * Only whole decimal numbers in int range parse: "12.5" or "3000000000" fail and give 0, as do
     * null, "" and "null".
     */
    public static int parseInt(String str) {
        if (isEmptyOrNull(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * {"n":7} gives 7, but {"n":7.9} gives 0, since getString yields "7.9", which parseInt
     * rejects.
     */
    public static int getIntOrZero(String optString, JSONObject optJSONObject) {
        return parseInt(getString(optString, optJSONObject));
    }

    public static int getIntOrDefault(String optString, JSONObject optJSONObject, int defaultValue) {
        String stingOrNull = getString(optString, optJSONObject);
        if (isEmptyOrNull(stingOrNull)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(stingOrNull);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Takes the object first, then the key, the reverse of the other int readers; missing or
     * unparsable values give -1.
     */
    public static int getIntOrMinusOne(JSONObject optJSONObject, String optString) {
        String stingOrNull = getString(optString, optJSONObject);
        if (isEmptyOrNull(stingOrNull)) {
            return -1;
        }
        try {
            return Integer.parseInt(stingOrNull);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Null for empty text or for text that is no JSON array; parseJSONArraySafe behaves the same.
     */
    public static JSONArray parseJSONArray(String dataJson) {
        try {
            if (!TextUtils.isEmpty(dataJson)) {
                return new JSONArray(dataJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty key gives null, and so does a value that is not an array: the string "[1]" makes
     * getJSONArray throw, which is caught below.
     */
    public static JSONArray getJSONArray(String optString, JSONObject optJSONObject) {
        try {
            if (!(optJSONObject == null || TextUtils.isEmpty(optString) || optJSONObject.isNull(optString))) {
                return optJSONObject.getJSONArray(optString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null for a negative or too large index, an empty or null array, or an element that is not an
     * object.
     */
    public static JSONObject getJSONObjectAt(int index, JSONArray jsonArray) {
        try {
            if (index >= 0) {
                if (jsonArray != null && jsonArray.length() > 0 && index < jsonArray.length()) {
                    return jsonArray.getJSONObject(index);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null for a missing, null or non-object value; optJSONObject below gives the same results.
     */
    public static JSONObject getJSONObjectSafe(String optString, JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            if (!json.isNull(optString)) {
                return json.getJSONObject(optString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null for empty text or for text that is not a JSON object, e.g. an array.
     */
    public static JSONObject parseJSONObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * "1e3" or "12.0" are not longs, so they give the default, like null, "" and "null".
     */
    public static long parseLong(String str, long defaultValue) {
        if (isEmptyOrNull(str)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getLong(String optString, JSONObject optJSONObject) {
        return parseLong(getString(optString, optJSONObject), 0);
    }

    public static long getLongOrDefault(String optString, JSONObject optJSONObject, long defaultValue) {
        return parseLong(getString(optString, optJSONObject), defaultValue);
    }

    public static JSONObject optJSONObject(String optString, JSONObject optJSONObject) {
        try {
            if (!(optJSONObject == null || optJSONObject.isNull(optString))) {
                return optJSONObject.getJSONObject(optString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The reader the number methods build on. org.json's getString turns any present value into
     * text, so 5 gives "5", true gives "true" and a nested object gives its JSON; a null key, a
     * missing key or JSON null give null.
     */
    public static String getString(String optString, JSONObject optJSONObject) {
        try {
            if (!(optJSONObject == null || optString == null || optJSONObject.isNull(optString))) {
                return optJSONObject.getString(optString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like getString, but an empty key also gives null and a failure prints nothing.
     */
    public static String getStringOrNull(String optString, JSONObject optJSONObject) {
        if (TextUtils.isEmpty(optString) || optJSONObject == null || optJSONObject.isNull(optString)) {
            return null;
        }
        try {
            return optJSONObject.getString(optString);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The text "null" counts as empty, so {"n":"null"} reads as missing and the int and long
     * readers fall back to their defaults.
     */
    public static boolean isEmptyOrNull(String str) {
        if (TextUtils.isEmpty(str) || "null".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * Copies the first object's keys, then the second's, so on a shared key the second wins:
     * {a:1,b:1} and {b:2} give {a:1,b:2}. A null second object gives a copy of the first; a null
     * first object fails and gives null.
     */
    public static JSONObject mergeJSONObjects(JSONObject jsonObject1, JSONObject jsonObject2) {
        JSONObject jSONObject = new JSONObject();
        Iterator<String> keys;
        String next;
        try {
            keys = jsonObject1.keys();
            while (keys.hasNext()) {
                next = keys.next();
                jSONObject.put(next, jsonObject1.get(next));
            }
            if (jsonObject2 != null) {
                keys = jsonObject2.keys();
                while (keys.hasNext()) {
                    next = keys.next();
                    jSONObject.put(next, jsonObject2.get(next));
                }
            }
            return jSONObject;
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray parseJSONArraySafe(String jsonArray) {
        JSONArray jsonArray2 = null;
        try {
            if (!TextUtils.isEmpty(jsonArray)) {
                jsonArray2 = new JSONArray(jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray2;
    }

    /**
     * Keeps only entries whose key and text value are non-empty, so {"a":""} drops a; null or
     * invalid text is logged and gives an empty map.
     */
    public static Map<String, String> parseToMap(String jsonStr) {
        Map<String, String> hashMap = new HashMap<String, String>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObj.getString(key);
                if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                    hashMap.put(key, value);
                }
            }
        } catch (Exception e) {
            VivoLog.info("JsonParserUtils", "parseToMap error", e);
        }
        return hashMap;
    }

    /** JSON helpers of the widgets: the app's Gson and plain value reads (the ones above). */
    public static final Gson gson = GSON;

    /** The int under key, -1 when it is missing or no number. */
    public static int getInt(JSONObject json, String key) {
        return getIntOrMinusOne(json, key);
    }

    /** The value under key as it stands (object, array, string...), null when missing. */
    public static Object getValue(String key, JSONObject json) {
        // An explicit JSON null comes back as JSONObject.NULL, since opt returns the stored
        // sentinel.
        return json == null ? null : json.opt(key);
    }
}
