package com.vivo.playengine.model.report;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records numeric facts about each video's preload for the play report: the list position, the
 * proxy and prerender error codes, the prerender time and speed, by key and video uuid. A value
 * never recorded reads as "0" (no error, nothing measured).
 */
public class PreLoadErrorManager {

    private static final PreLoadErrorManager INSTANCE = new PreLoadErrorManager();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static PreLoadErrorManager getInstance() {
        return INSTANCE;
    }

    public void setValue(String key, String uuid, Object value) {
        if (key == null || uuid == null || value == null) {
            return;
        }
        values.put(key + "|" + uuid, String.valueOf(value));
    }

    public String getValue(String key, String uuid) {
        String value = values.get(key + "|" + uuid);
        return value == null ? "0" : value;
    }
}
