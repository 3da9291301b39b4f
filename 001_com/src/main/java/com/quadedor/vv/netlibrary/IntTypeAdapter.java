package com.quadedor.vv.netlibrary;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.Type;

public class IntTypeAdapter implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return parseInt(json);
    }

    public Integer parseInt(JsonElement value) throws JsonParseException {
        int result = 0;
        try {
            // 处理long溢出，防止抛出java.lang.NumberFormatException: Expected an int
            result = value.getAsInt();
            // getAsInt wraps a value above int range to any int, so the long check detects it
            // whatever the sign. For example, 2147483648 becomes Integer.MAX_VALUE instead of
            // -2147483648.
            if (value.getAsLong() > Integer.MAX_VALUE) {
                result = Integer.MAX_VALUE;
                VideoLog.error("DebugUtil", "IntTypeAdapter deserialize() NumberFormatException,int result > Integer.MAX_VALUE");
            }
        } catch (NumberFormatException e) {
            VideoLog.error("DebugUtil", e.getMessage());
        }
        return result;
    }
}
