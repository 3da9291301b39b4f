package com.vivo.vreader.common.net.ok.increments;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps an IncrementalConfig per url. Requests to a url that has one carry its version
 * (addVersionParam); resolveResult passes the answer text on and, when the answer names a newer
 * version under the same key, keeps it for the next request.
 */
public class IncrementalManager {

    public static class Holder {
        public static final IncrementalManager INSTANCE = new IncrementalManager();
    }

    public final Map<String, IncrementalConfig> configMap = new ConcurrentHashMap<>();

    public static IncrementalManager getInstance() {
        return Holder.INSTANCE;
    }

    /** A copy of params (a new map when null) with the url's version added when it has one. */
    public Map<String, String> addVersionParam(String url, Map<String, String> params) {
        Map<String, String> result = new HashMap<>();
        if (params != null) {
            result.putAll(params);
        }
        IncrementalConfig config = url == null ? null : configMap.get(url);
        if (config != null && !TextUtils.isEmpty(config.versionKey) && config.version != null) {
            result.put(config.versionKey, config.version);
        }
        return result;
    }

    public String resolveResult(String url, String result) {
        IncrementalConfig config = url == null ? null : configMap.get(url);
        if (config != null && result != null) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(result);
                String version = json.optString(config.versionKey, null);
                if (!TextUtils.isEmpty(version)) {
                    config.version = version;
                }
            } catch (org.json.JSONException e) {
                // not a JSON object: passed on as it is
            }
        }
        return result;
    }
}
