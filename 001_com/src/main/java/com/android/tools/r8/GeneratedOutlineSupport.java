/*
 * Static helpers reached by this class name. Five of them forward to a_2: a builder from a string,
 * an exception log line, two map writes, a linear interpolator for an animator, and a count put
 * followed by a delayed trace report. The other three append an int to a builder and log it at
 * info level under the tag.
 */
package com.android.tools.r8;

import android.animation.ValueAnimator;
import android.util.Log;

import java.util.Map;

/**
 * Outlined helpers under their longer name; the ones that a_2 also holds delegate to it.
 */
public final class GeneratedOutlineSupport {

    private GeneratedOutlineSupport() {
    }

    public static StringBuilder d0(String s) {
        return a_2.newStringBuilder(s);
    }

    public static void K0(Exception e, StringBuilder sb, String tag) {
        a_2.K0(e, sb, tag);
    }

    public static void x0(long n, Map<String, String> map, String k1, String k2, String v2) {
        a_2.x0(n, map, k1, k2, v2);
    }

    public static void configureAnimator(ValueAnimator animator) {
        a_2.z0(animator);
    }

    /**
     * The builder is appended to in place, so the caller's sb also keeps the status afterwards.
     */
    public static void logDownloadStatus(StringBuilder sb, int status, String tag) {
        Log.i(tag, sb.append(status).toString());
    }

    public static void logState(StringBuilder sb, int state, String tag) {
        Log.i(tag, sb.append(state).toString());
    }

    public static void c(StringBuilder sb, int n, String tag) {
        Log.i(tag, sb.append(n).toString());
    }

    public static void reportCountEvent(int n, Map<String, String> map, String key, String eventId,
            Map<String, String> params) {
        a_2.w0(n, map, key, eventId, params);
    }
}
