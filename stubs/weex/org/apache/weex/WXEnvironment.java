/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): an engine that runs
 * JS bundles is not rebuilt here. It keeps the members the app calls; a page "renders" as an empty
 * view once its bundle was fetched through the app's own IWXHttpAdapter.
 */
package org.apache.weex;

import java.util.HashMap;
import java.util.Map;

public class WXEnvironment {
    public static long sSDKInitTime;
    public static int sSDKInitFrameWorkTimeOut;
    public static int sSDKInitFrameWorkReinitTimeOut;
    /** Set once WXSDKEngine.initialize ran (there is no JS framework to wait for). */
    public static boolean JsFrameworkInit;
    private static final Map<String, String> OPTIONS = new HashMap<>();

    public static void addCustomOptions(String key, String value) {
        OPTIONS.put(key, value);
    }

    public static String getCustomOptions(String key) {
        return OPTIONS.get(key);
    }
}
