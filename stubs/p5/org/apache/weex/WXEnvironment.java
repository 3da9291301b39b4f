package org.apache.weex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry). It runs no
 * JavaScript and draws nothing: it keeps what the app registers and sets, and a render request is
 * answered with onException to the render listener, so the app takes its fallback path.
 */
public class WXEnvironment {
    private static final Map<String, String> CUSTOM_OPTIONS = new ConcurrentHashMap<>();
    public static volatile boolean JsFrameworkInit;
    public static int sSDKInitFrameWorkTimeOut;
    public static int sSDKInitFrameWorkReinitTimeOut;
    public static long sSDKInitTime;

    public static void addCustomOptions(String key, String value) {
        if (key != null && value != null) {
            CUSTOM_OPTIONS.put(key, value);
        }
    }

    public static String getCustomOptions(String key) {
        return key == null ? null : CUSTOM_OPTIONS.get(key);
    }
}
