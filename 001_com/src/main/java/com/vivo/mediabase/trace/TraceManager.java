/*
 * One process-wide map from playback key to a growing step trace, with every method under the
 * instance lock. createPlaybackTrace starts or resets a trace, and addPlaybackPathTrace appends a
 * step to it. getPlaybackPathTrace reads the trace and removePlaybackPathTrace drops it.
 */
package com.vivo.mediabase.trace;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per playback key, the path a playback took (short step marks joined by "|"), for the
 * loading report.
 */
public class TraceManager {
    private static final TraceManager INSTANCE = new TraceManager();
    private final Map<String, StringBuilder> mTraces = new HashMap<>();

    public static TraceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void createPlaybackTrace(String key) {
        if (key != null) {
            // An existing trace for the key is replaced by an empty one.
            mTraces.put(key, new StringBuilder());
        }
    }

    public synchronized void addPlaybackPathTrace(String key, String step) {
        StringBuilder trace = key == null ? null : mTraces.get(key);
        // Steps for a key that has no created trace are dropped.
        if (trace != null) {
            // The separator goes only between steps: "a", then "b" gives "a|b".
            if (trace.length() > 0) {
                trace.append('|');
            }
            trace.append(step);
        }
    }

    public synchronized String getPlaybackPathTrace(String key) {
        StringBuilder trace = key == null ? null : mTraces.get(key);
        // A null or unknown key gives "".
        return trace == null ? "" : trace.toString();
    }

    public synchronized void removePlaybackPathTrace(String key) {
        if (key != null) {
            mTraces.remove(key);
        }
    }
}
