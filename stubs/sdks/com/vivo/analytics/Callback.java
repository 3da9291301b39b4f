package com.vivo.analytics;

import com.vivo.analytics.core.event.Event;

import java.util.List;

/**
 * Analytics SDK stand-in: told the result of each upload (HTTP code, the upload kind, the events
 * sent and the server's message or the error).
 */
public interface Callback {
    void onRespond(int code, String action, List<Event> events, String msg);
}
