/*
 * Measures wall-clock intervals for integer markers that are treated as bit flags. All timing
 * lives in static maps shared by every caller. start records the first start time for a marker
 * key. stop finds each stored time whose key shares a bit with the marker, logs the elapsed
 * milliseconds under a label picked by the marker value, and caches the result for getDuration. A
 * state entry stays until reset, so a given marker key can be started again only after reset
 * clears all four maps.
 */
package com.vivo.speechsdk.core.vivospeech.tts.metrics;

import android.util.SparseArray;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class LogCollector {
    private static final String TAG = "LogCollector";
    /**
     * Start timestamps in milliseconds, keyed by marker bit set; takeElapsed may split a key into
     * its remaining bits.
     */
    private static SparseArray<Long> startTimes = new SparseArray<>();
    /**
     * Timestamps used in place of startTimes when a marker's state is 1.
     */
    private static SparseArray<Long> endTimes = new SparseArray<>();
    /**
     * Per-key state: 0 means started. A missing key means never started since the last reset.
     */
    private static SparseArray<Integer> states = new SparseArray<>();
    /**
     * Elapsed milliseconds cached by stop, keyed by the exact marker passed to it.
     */
    private static SparseArray<Long> durations = new SparseArray<>();
    public static final int STATE_START = 0;
    public static final int STATE_PLAY = 1;

    /**
     * Source-only annotation: it is not kept in class files and does no checking by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface TimerMarker {
    }

    /**
     * Not synchronized itself, but startTimer is, so the maps are still changed under the class
     * lock.
     */
    public static void start(@TimerMarker int markerName) {
        startTimer(markerName, 0);
    }

    private static void startOffset(@TimerMarker int markerName, int offsetState) {
        startTimer(markerName, offsetState);
    }

    /**
     * Only this entry point caches the interval. It returns -1 when no started key shares a bit
     * with the marker, and 0 when a state exists but no stored time matches.
     */
    public static synchronized long stop(@TimerMarker int markerName) {
        return takeElapsed(markerName, 0, true);
    }

    private static synchronized void startTimer(@TimerMarker int markerName, int offsetState) {
        int markerNameState = markerName + offsetState;
        // SparseArray.get with a default returns -1 for a key that was never started.
        int state = states.get(markerNameState, -1).intValue();
        if (state == -1) {
            states.put(markerNameState, 0);
            state = 0;
        } else if (state == 0) {
            return;
        }
        // The null check keeps an existing timestamp, for example one written back under leftover
        // bits by takeElapsed.
        if (state == 0 && startTimes.get(markerNameState) == null) {
            startTimes.put(markerNameState, Long.valueOf(System.currentTimeMillis()));
        }
        if (state == 1) {
            endTimes.put(markerNameState, Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Returns 0 when stop has not cached a value for exactly this marker.
     */
    public static synchronized long getDuration(@TimerMarker int markerName) {
        long duration;
        duration = durations.get(markerName, 0L).longValue();
        return duration;
    }

    private static synchronized void endAt(@TimerMarker int markerName, int offsetState) {
        takeElapsed(markerName, offsetState, false);
    }

    private static synchronized void end(@TimerMarker int markerName) {
        takeElapsed(markerName, 0, false);
    }

    /**
     * Markers are bit flags: every stored time whose key shares a bit with the marker is
     * consumed; keys that only partially match are kept under the remaining bits.
     */
    private static synchronized long takeElapsed(@TimerMarker int markerName, int offsetState, boolean cacheStopTime) {
        long j;
        long elapsed;
        int markerNameState = markerName + offsetState;
        SparseArray<Long> times = null;
        // The state comes from the first states key that shares any bit with the marker, not only
        // from an exact key.
        int state = findState(markerNameState);
        if (state != -1) {
            if (state == 0) {
                times = startTimes;
            }
            if (state == 1) {
                times = endTimes;
            }
            // A state other than 0 or 1 selects no map, so the result is -1.
            if (times == null) {
                j = -1;
            } else {
                long elapsed2 = 0;
                // The keys are copied first because the loop removes and adds entries, which would
                // shift the SparseArray indices during iteration.
                int[] keys = new int[times.size()];
                for (int k = 0; k < keys.length; k++) {
                    keys[k] = times.keyAt(k);
                }
                int i = 0;
                while (true) {
                    if (i >= keys.length) {
                        break;
                    }
                    int markerNameStateKey = keys[i];
                    if ((markerNameState & markerNameStateKey) != 0) {
                        long startTime2 = times.get(markerNameStateKey, 0L).longValue();
                        long elapsed3 = System.currentTimeMillis();
                        if (markerNameState == markerNameStateKey) {
                            times.remove(markerNameState);
                            elapsed = elapsed3 - startTime2;
                        } else {
                            times.remove(markerNameStateKey);
                            // Example: start(12) stores a time t0 under key 12. stop(4) matches
                            // key 12, removes it, and stores t0 under 12 & ~4 = 8. It returns now
                            // - t0 and logs first_byte_duration. A later stop(8) then consumes key
                            // 8 with the same t0.
                            int rest = markerNameStateKey & ~markerNameState;
                            if (rest != 0) {
                                times.put(rest, Long.valueOf(startTime2));
                            }
                            elapsed = elapsed3 - startTime2;
                        }
                        // Several matching keys overwrite the same durations entry, so the last
                        // match wins.
                        if (cacheStopTime) {
                            durations.put(markerNameState, elapsed);
                        }
                        // The label follows the marker value only, so a combined marker such as 12
                        // is logged as unknow_duration.
                        switch (markerNameState) {
                            case 2:
                                LogUtil.d(TAG, "start_paly_duration=" + elapsed + "ms");
                                break;
                            case 4:
                                LogUtil.d(TAG, "first_byte_duration=" + elapsed + "ms");
                                break;
                            case 8:
                                LogUtil.d(TAG, "tts_duration=" + elapsed + "ms");
                                break;
                            case 16:
                                LogUtil.d(TAG, "play_duration=" + elapsed + "ms");
                                break;
                            default:
                                LogUtil.d(TAG, "unknow_duration=" + elapsed + "ms");
                                break;
                        }
                        // With more than one matching key, the value returned is the elapsed time
                        // of the last one in key order.
                        elapsed2 = elapsed;
                    }
                    i++;
                }
                j = elapsed2;
            }
            return j;
        }
        return -1L;
    }

    /**
     * Not synchronized, but it is only called from synchronized takeElapsed.
     */
    private static int findState(int markerNameState) {
        for (int i = 0; i < states.size(); i++) {
            int state = states.keyAt(i);
            if ((markerNameState & state) != 0) {
                return states.get(state).intValue();
            }
        }
        return -1;
    }

    /**
     * Clears the state entries too, which is what lets a finished marker be started again.
     */
    public static synchronized void reset() {
        startTimes.clear();
        durations.clear();
        endTimes.clear();
        states.clear();
    }
}
