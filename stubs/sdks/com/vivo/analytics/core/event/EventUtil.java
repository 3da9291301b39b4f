package com.vivo.analytics.core.event;

import com.vivo.analytics.monitor.MonitorEvent;

/** Analytics SDK stand-in: event conversions. */
public final class EventUtil {
    private EventUtil() {
    }

    /** The same event as a monitor event (type 103). */
    public static Event toMonitorEvent(BaseSingleEvent event) {
        if (event == null) {
            return null;
        }
        return new MonitorEvent(event.getEventId(), event.getStartTime(), event.getDuration(), event.getParams());
    }
}
