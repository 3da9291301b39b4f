/*
 * Builds the single-event kind tagged with type code 102. It passes the app id, key, event id and
 * parameter map to the shared base, and prefixes the base text with its name.
 */
package com.vivo.analytics.single;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.core.event.BaseSingleEvent;

import java.util.Map;

/**
 *单个事件。
 */
@NoPorGuard
public final class SingleEvent extends BaseSingleEvent {
    public SingleEvent(String appId, String appKey, String eventId, Map<String, String> map) {
        super(appId, appKey, eventId, map, 102);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SingleEvent:");
        sb.append(super.toString());

        return sb.toString();
    }
}
