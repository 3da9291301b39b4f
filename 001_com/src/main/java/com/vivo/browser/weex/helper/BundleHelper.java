package com.vivo.browser.weex.helper;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.bridge.JSCallback;

/** Hands a result back to a Weex script through its callback. */
public class BundleHelper {

    public static void sendResult(Map<String, Object> result, JSCallback callback) {
        if (callback != null) {
            callback.invoke(result);
        }
    }

    /** Sends {key: value}; keepAlive lets the script's callback be called again later. */
    public static void sendResult(String key, Object value, JSCallback callback, boolean keepAlive) {
        if (callback == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put(key, value);
        if (keepAlive) {
            callback.invokeAndKeepAlive(result);
        } else {
            callback.invoke(result);
        }
    }

    public static void invokeCallback(String key, Object value, JSCallback callback, boolean keepAlive) {
        sendResult(key, value, callback, keepAlive);
    }
}
