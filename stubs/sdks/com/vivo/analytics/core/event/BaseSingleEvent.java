package com.vivo.analytics.core.event;

import java.util.Map;

/**
 * Analytics SDK stand-in: a single (or monitor) event. The app's callers pass
 * (eventId, startTime, duration, params).
 */
public class BaseSingleEvent extends Event {

    public BaseSingleEvent(String eventId, String startTime, String duration, Map<String, String> params, int type) {
        super(eventId, params, type);
        if (startTime != null) {
            setStartTime(startTime);
        }
        setDuration(duration);
    }
}
