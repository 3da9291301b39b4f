/*
 * Wraps one shared Gson instance for conversions between objects, JSON and maps; each helper logs
 * and returns null on failure instead of throwing.
 */
package com.quadedor.vv.netlibrary;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.netlibrary.internal.EasyNetLog;

import java.lang.reflect.Type;
import java.util.Map;

public class JsonUtils {
    /**
     * Both int and Integer are read through IntTypeAdapter, so a number above int range clamps to
     * Integer.MAX_VALUE; with HTML escaping off, characters such as < and = stay literal in
     * output.
     */
    public static final Gson GSON = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())
            .registerTypeAdapter(Integer.class, new IntTypeAdapter()).disableHtmlEscaping().create();

    public static <T> T convert(Object src, Type type) {
        try {
            // Converts between types by serialising src and parsing that JSON back as the target
            // type.
            String json = GSON.toJson(src);
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            EasyNetLog.logError(e.getMessage());
            return null;
        }
    }

    /**
     * 默认转换为json
     *
     * @param object 要转换的实体类
     * @return json
     */
    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }

        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            EasyNetLog.logError(e.getMessage());
            return null;
        }
    }

    public static Map<String, String> toStringMap(Object src) {
        try {
            String json = GSON.toJson(src);
            // Gson skips null fields by default, so they are absent from the map; a nested object
            // or array can't be read as a String, which ends in the catch and returns null.
            return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Exception | Error e) {
            VideoLog.logCallStack(e.getMessage());
            return null;
        }
    }
}
