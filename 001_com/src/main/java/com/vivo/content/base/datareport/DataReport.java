/*
 * Every public method funnels into single or trace, which first make sure the tracker is set up,
 * copy the parameters into a fresh map and then hand the event to the immediate or the delayed
 * upload path. The public names differ only in which builder they pick and in the type, label and
 * immediate flag they pass, so several of them behave identically.
 */
package com.vivo.content.base.datareport;

import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.browser.utils.proxy.AppContextProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Event reporting of the browser-derived screens, through the analytics tracker. A call with a
 * type is a trace event (type 1 common, 2 jump); one without is a single event. "Immediate"
 * calls are uploaded at once, the others in the tracker's next batch.
 */
public class DataReport {
    /**
     * Volatile so that the unlocked first check in ensureInit sees a true written by another
     * thread.
     */
    private static volatile boolean sInited;

    private static void ensureInit() {
        // The first check lets every call after set-up skip the lock; the second, inside the lock,
        // stops two threads that both saw false from calling VivoTracker.init twice.
        if (!sInited) {
            synchronized (DataReport.class) {
                if (!sInited) {
                    VivoTracker.init(AppContextProxy.getAppContext());
                    // Set only after init returns, so if init throws the flag stays false and the
                    // next report tries again.
                    sInited = true;
                }
            }
        }
    }

    /**
     * A null map becomes an empty one, and the copy keeps later changes to the caller's map out of
     * an event that is still queued.
     */
    private static Map<String, String> copy(Map<String, String> params) {
        return params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    private static void single(String eventId, String label, Map<String, String> params, boolean immediate) {
        ensureInit();
        // A single event carries the current time in milliseconds as a string plus the label,
        // which is null for every caller except the two label overloads.
        SingleEvent event = new SingleEvent(eventId, String.valueOf(System.currentTimeMillis()), label, copy(params));
        if (immediate) {
            VivoTracker.onImmediateEvent(event);
        } else {
            VivoTracker.onDelayEvent(event);
        }
    }

    private static void trace(String eventId, int type, Map<String, String> params, boolean immediate) {
        ensureInit();
        // A trace event has no timestamp or label, only the id, the type and the copied
        // parameters.
        TraceEvent event = new TraceEvent(eventId, type, copy(params));
        if (immediate) {
            VivoTracker.onImmediateEvent(event);
        } else {
            VivoTracker.onDelayEvent(event);
        }
    }

    /**
     * A delayed single event with no label, the same as reportEvent(id, params), delayReportEvent
     * and reportSingleDelay.
     */
    public static void report(String eventId, Map<String, String> params) {
        single(eventId, null, params, false);
    }

    public static void report(String eventId, int type, Map<String, String> params) {
        trace(eventId, type, params, false);
    }

    /**
     * The only overload with no parameters: a delayed common trace whose parameter map ends up
     * empty through copy.
     */
    public static void reportEvent(String eventId) {
        trace(eventId, TraceEvent.TYPE_COMMON, null, false);
    }

    public static void reportEvent(String eventId, Map<String, String> params) {
        single(eventId, null, params, false);
    }

    public static void reportEvent(String eventId, int type, Map<String, String> params) {
        trace(eventId, type, params, false);
    }

    /**
     * Unlike the two-argument reportEvent, this label form is uploaded at once.
     */
    public static void reportEvent(String eventId, String label, Map<String, String> params) {
        single(eventId, label, params, true);
    }

    public static void delayReportEvent(String eventId, Map<String, String> params) {
        single(eventId, null, params, false);
    }

    public static void reportTypedEvent(String eventId, int type, Map<String, String> params) {
        trace(eventId, type, params, true);
    }

    public static void delayReportTypedEvent(String eventId, int type, Map<String, String> params) {
        trace(eventId, type, params, false);
    }

    /**
     * Despite the name, no value is added: this is the same immediate trace as reportTypedEvent
     * and reportTraceImmediate.
     */
    public static void reportWithValue(String eventId, int type, Map<String, String> params) {
        trace(eventId, type, params, true);
    }

    public static void reportSingleEvent(String eventId, Map<String, String> params) {
        single(eventId, null, params, true);
    }

    public static void reportSingleImmediate(String eventId, String label, Map<String, String> params) {
        single(eventId, label, params, true);
    }

    public static void reportSingleDelay(String eventId, Map<String, String> params) {
        single(eventId, null, params, false);
    }

    public static void reportTraceImmediate(String eventId, int type, Map<String, String> params) {
        trace(eventId, type, params, true);
    }

    public static void reportTraceDelay(String eventId, int type, Map<String, String> params) {
        trace(eventId, type, params, false);
    }
}
