package com.android.tools.r8;

import java.util.Map;

/**
 * Outlined report step: puts the id under the key, then reports the event with the params
 * (as a_2.y0).
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static void reportWithExtras(long id, Map<String, String> map, String key, String eventId,
            Map<String, String> params) {
        a_2.y0(id, map, key, eventId, params);
    }
}
