/*
 * Sends named global events with a data map to one Weex instance and logs each event with its data
 * serialised as JSON. fireEventWithParam wraps a single key and value in a new map and delegates
 * to fireEvent.
 */
package com.vivo.vreader.common.weex.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;

import com.vivo.android.base.log.VivoLog;

/**
 * Description: weex通用事件分发
 */
public class WeexEventDispatcher {
    /**
     * 发送指定的事件到指定weex实例
     *
     * @param sdkInstance 指定的weex实例
     * @param eventName   事件名称
     * @param key         事件数据key
     * @param value       事件数据
     */
    public static void fireEventWithParam(WXSDKInstance sdkInstance, String eventName, String key, Object value) {
        // The key must be non-empty, but the value may be null and is put into the map as is.
        if (sdkInstance == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(eventName)) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put(key, value);
        fireEvent(sdkInstance, eventName, data);
    }

    /**
     * 分发指定的事件到指定weex实例
     *
     * @param sdkInstance 指定的weex实例
     * @param eventName   事件名称
     * @param params      事件数据
     */
    public static void fireEvent(WXSDKInstance sdkInstance, String eventName, Map<String, Object> params) {
        if (sdkInstance == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        // The event fires before logging, so the log line appears only after
        // fireGlobalEventCallback returns. A null params map is passed through unchanged and
        // logged as null.
        sdkInstance.fireGlobalEventCallback(eventName, params);
        String varStringOptions = new Gson().toJson(params);
        VivoLog.debug("WeexGlobalEventDispatch", "fire weex event: " + eventName
                + ", map: " + varStringOptions);
    }
}
