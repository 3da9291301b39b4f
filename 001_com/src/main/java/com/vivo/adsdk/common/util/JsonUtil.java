/*
 * Wraps JSONObject.put for string values so that any exception, such as one from a null key or a
 * null jsonObject, is logged instead of reaching the caller.
 */
package com.vivo.adsdk.common.util;

import android.util.Log;

import org.json.JSONObject;

public class JsonUtil {

    public static final String TAG = "JsonUtil";

    private JsonUtil() {
    }


    /**
     * 向JSONObject中添加信息
     */
    public static void put(JSONObject jsonObject, String key, String value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }
}
