package com.vivo.analytics.listener;

/** Analytics SDK stand-in: receives the current trace id (null when none). */
public interface TraceIdCallback {
    void onTraceId(String traceId);
}
