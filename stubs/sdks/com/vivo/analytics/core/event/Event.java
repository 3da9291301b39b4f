package com.vivo.analytics.core.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics SDK stand-in: one event (id, parameters, origin type 101 trace / 102 single /
 * 103 monitor, start time and duration). It counts as processed once handed to an upload.
 */
public class Event {
    private final String eventId;
    private final Map<String, String> params;
    private final int originType;
    private String startTime;
    private String duration;
    private volatile boolean processed;

    public Event(String eventId, Map<String, String> params, int originType) {
        this.eventId = eventId;
        this.params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        this.originType = originType;
        this.startTime = String.valueOf(System.currentTimeMillis());
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getOriginType() {
        return originType;
    }

    public int getEventType() {
        return originType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    @Override
    public String toString() {
        return "[eventId:" + eventId + "][type:" + originType + "][start:" + startTime
                + "][duration:" + duration + "][params:" + params + "]";
    }
}
