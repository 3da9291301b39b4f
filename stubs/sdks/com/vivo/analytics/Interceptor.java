package com.vivo.analytics;

import com.vivo.analytics.core.event.Event;

/**
 * Analytics SDK stand-in: sees each event before it is stored or sent, by its id, and hands on
 * the event to keep (the same, another, or null).
 */
public interface Interceptor {
    Event process(String eventId, Event event);
}
