package com.vivo.ic.webview;

import org.json.JSONObject;

/**
 * The web bridge library's name for the same JSON helpers (getLong is restated so Kotlin
 * callers, which see no inherited statics, find it here).
 */
public final class JsonParserUtil extends com.vivo.ic.jsonparser.JsonParserUtil {
    private JsonParserUtil() {
    }

    public static long getLong(String key, JSONObject json) {
        return com.vivo.ic.jsonparser.JsonParserUtil.getLong(key, json);
    }

    public static long getLong(String key, JSONObject json, long defaultValue) {
        return com.vivo.ic.jsonparser.JsonParserUtil.getLong(key, json, defaultValue);
    }
}
