package com.vivo.playengine.engine.util.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON of the play engine's report beans: encode to text, decode from text (null when the text
 * is empty or does not parse).
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String encode(Object value) {
        try {
            return value == null ? "" : GSON.toJson(value);
        } catch (Exception e) {
            BBKLog.w("JsonUtils", "encode failed: " + e);
            return "";
        }
    }

    public static <T> T decode(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            BBKLog.w("JsonUtils", "decode failed: " + e);
            return null;
        }
    }

    /**
     * A JSON array as a list of the given type; empty when the text is empty or does not parse.
     */
    public static <T> List<T> jsonToList(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            BBKLog.w("JsonUtils", "jsonToList failed: " + e);
            return new ArrayList<>();
        }
    }
}
