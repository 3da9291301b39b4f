/*
 * Builds the single-event kind tagged with type code 103 for app monitoring. It passes the app id,
 * key, event id and parameters to the shared base, and its text form wraps the base text in
 * braces.
 */
package com.vivo.analytics.monitor;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.core.event.BaseSingleEvent;

import java.util.Map;

/**
 * 应用监听事件
 */
@NoPorGuard
public final class MonitorEvent extends BaseSingleEvent {
    public MonitorEvent(String appId, String appKey, String eventId, Map<String, String> parameters) {
        super(appId, appKey, eventId, parameters, 103);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MonitorEvent:{");
        sb.append(super.toString());
        sb.append("}");
        return sb.toString();
    }
}
