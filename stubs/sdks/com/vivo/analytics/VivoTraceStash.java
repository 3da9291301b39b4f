package com.vivo.analytics;

import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Analytics SDK stand-in: a stack of trace ids per caller app; the newest is the current one.
 */
final class VivoTraceStash {
    private static final Map<String, Deque<String>> STASH = new HashMap<>();
    private static String current;

    private VivoTraceStash() {
    }

    static synchronized void cacheTraceEvent(String appName, String traceId) {
        Deque<String> stack = STASH.get(appName);
        if (stack == null) {
            stack = new ArrayDeque<>();
            STASH.put(appName, stack);
        }
        stack.push(traceId);
        current = traceId;
    }

    static synchronized void popTraceEvent(String appName) {
        Deque<String> stack = STASH.get(appName);
        if (stack != null && !stack.isEmpty()) {
            stack.pop();
            current = stack.peek();
        }
    }

    static void requestCurrentTraceId(TraceIdCallback callback) {
        String id;
        synchronized (VivoTraceStash.class) {
            id = current;
        }
        if (callback != null) {
            callback.onTraceId(id);
        }
    }

    static void requestCurrentPierceParams(PierceParamsCallback callback) {
        if (callback != null) {
            callback.onPierceParams(new HashMap<String, String>());
        }
    }
}
