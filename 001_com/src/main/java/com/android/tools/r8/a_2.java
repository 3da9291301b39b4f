/*
 * Static helpers, each a short fixed sequence shared by several call sites: building strings,
 * writing Android log lines, turning security key failures into exceptions, filling report maps
 * and bundles, indexing from a list's end, two float formulas, and small view, animator, context
 * and request steps. No fields are kept, but several helpers change the builder or map passed in.
 */
package com.android.tools.r8;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.vivo.seckeysdk.platform.utils.AppIdentity;
import com.vivo.seckeysdk.utils.SdkLogger;
import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Static helpers that the shrinker outlined from the app's code: each one is a short sequence that
 * several call sites shared (string building, log lines, report maps, bundles). The meaning of each
 * comes from its call sites.
 */
public final class a_2 {

    private a_2() {
    }

    // ---- string building ----

    public static StringBuilder newStringBuilder(String s) {
        // The builder starts with s; S0 and a do the same, and callers append to it or hand it to
        // the logging helpers that take a builder first.
        return new StringBuilder(s);
    }

    public static StringBuilder S0(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder e0(String a, int i, String b) {
        return new StringBuilder(a).append(i).append(b);
    }

    public static StringBuilder g0(String a, int i, String b, int j, String c) {
        return new StringBuilder(a).append(i).append(b).append(j).append(c);
    }

    public static StringBuilder h0(String a, long l, String b) {
        return new StringBuilder(a).append(l).append(b);
    }

    public static StringBuilder i0(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static StringBuilder j0(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static StringBuilder k0(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder b(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static String K(String a, int i, String b) {
        // K("n=", 3, "!") returns n=3!; a null string part is written as the text null.
        return a + i + b;
    }

    public static String P(String a, Object o) {
        return a + o;
    }

    public static String Q(String a, String b) {
        return a + b;
    }

    public static String R(String a, String b, String c) {
        return a + b + c;
    }

    public static String S(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String T(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    /**
     * D and f are identical: s, c and t are appended to sb in place.
     */
    public static void D(StringBuilder sb, String s, char c, String t) {
        sb.append(s).append(c).append(t);
    }

    public static void f(StringBuilder sb, String s, char c, String t) {
        sb.append(s).append(c).append(t);
    }

    public static void d(StringBuilder sb, long n, String a, String b, String c) {
        sb.append(n).append(a).append(b).append(c);
    }

    public static void j(StringBuilder sb, String s, String a, String b, String c) {
        sb.append(s).append(a).append(b).append(c);
    }

    /**
     * W and Z finish a builder: they append and return its full text, and sb keeps the appended
     * parts afterwards.
     */
    public static String W(StringBuilder sb, int i, String s) {
        return sb.append(i).append(s).toString();
    }

    public static String Z(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String G(Class<?> cls, StringBuilder sb) {
        return sb.append(cls.getName()).toString();
    }

    /** Appends s[start, end) and the suffix to sb. */
    public static String I(String s, int start, int end, StringBuilder sb, String suffix) {
        // substring throws StringIndexOutOfBoundsException when start or end lies outside
        // 0..s.length() or start exceeds end; I("abcdef", 1, 3, sb, "!") adds bc! to sb and
        // returns the builder's whole text.
        return sb.append(s.substring(start, end)).append(suffix).toString();
    }

    // ---- log lines: message parts first, tag last ----

    public static void N0(String msg, int i, String tag) {
        // N0 and d(String, int, String) write the same info line, and O0 is its debug form; msg
        // "count=" with i 3 logs count=3.
        Log.i(tag, msg + i);
    }

    public static void O0(String msg, int i, String tag) {
        Log.d(tag, msg + i);
    }

    public static void d(String msg, int i, String tag) {
        Log.i(tag, msg + i);
    }

    public static void Z0(String msg, boolean b, String tag) {
        Log.i(tag, msg + b);
    }

    public static void a1(String msg, boolean b, String tag) {
        Log.d(tag, msg + b);
    }

    public static void T0(String msg, String s, String tag) {
        Log.i(tag, msg + s);
    }

    public static void U0(String msg, String s, String tag) {
        Log.e(tag, msg + s);
    }

    public static void V0(String msg, String s, String tag) {
        Log.d(tag, msg + s);
    }

    public static void Q0(String msg, int i, String a, String b, String tag) {
        Log.i(tag, msg + i + a + b);
    }

    public static void e1(StringBuilder sb, int i, String tag) {
        Log.i(tag, sb.append(i).toString());
    }

    public static void f1(StringBuilder sb, int i, String tag) {
        Log.d(tag, sb.append(i).toString());
    }

    public static void b(StringBuilder sb, int i, String tag) {
        Log.i(tag, sb.append(i).toString());
    }

    public static void a(StringBuilder sb, boolean b, String tag) {
        Log.i(tag, sb.append(b).toString());
    }

    public static void k(StringBuilder sb, boolean b, String tag) {
        Log.i(tag, sb.append(b).toString());
    }

    public static void l(StringBuilder sb, boolean b, String tag) {
        Log.d(tag, sb.append(b).toString());
    }

    public static void b(StringBuilder sb, String s, String tag) {
        Log.i(tag, sb.append(s).toString());
    }

    public static void c(StringBuilder sb, String s, String tag) {
        Log.i(tag, sb.append(s).toString());
    }

    public static void h(StringBuilder sb, String s, String tag) {
        Log.i(tag, sb.append(s).toString());
    }

    public static void i(StringBuilder sb, String s, String tag) {
        Log.d(tag, sb.append(s).toString());
    }

    public static void logException(Exception e, StringBuilder sb, String tag) {
        // Only getMessage() is appended, and it may be null, which shows as null; K0 appends the
        // exception itself, so its text is the exception's toString(), the class name followed by
        // any message.
        Log.e(tag, sb.append(e.getMessage()).toString());
    }

    public static void K0(Exception e, StringBuilder sb, String tag) {
        Log.e(tag, sb.append(e).toString());
    }

    /** Logs the key; true when it is empty (nothing to do). */
    public static boolean p(String msg, String value, String tag, String key) {
        // The line shows value, but only key is tested, and isEmpty is true for null as well as
        // for a zero-length key.
        Log.i(tag, msg + value);
        return TextUtils.isEmpty(key);
    }

    // ---- security key errors: logged, then returned for the caller to throw ----

    public static SecurityKeyException t(String tag, AppIdentity app, String cause, String hint, int code) {
        // cause goes only to the log, with the app identity recorded by SdkLogger; hint and code
        // go only into the exception, which is built but not thrown here.
        SdkLogger.errorWithRecord(tag, app, cause);
        return new SecurityKeyException(hint, code);
    }

    public static SecurityKeyException u(String tag, String cause, String hint, int code) {
        SdkLogger.error(tag, cause);
        return new SecurityKeyException(hint, code);
    }

    // ---- maps, reports, bundles ----

    public static HashMap<String, String> l0(String k, String v) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k, v);
        return map;
    }

    public static Map<String, String> d(String k, String v) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k, v);
        return map;
    }

    /**
     * m0 and c make a two-entry map; when k1 equals k2 the second put replaces the first, leaving
     * one entry holding v2.
     */
    public static HashMap<String, String> m0(String k1, String v1, String k2, String v2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static Map<String, String> c(String k1, String v1, String k2, String v2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static void o(HashMap<String, String> map, String k1, String v1, int n, String k2) {
        // n is stored as decimal text, so 7 becomes "7"; an existing value under either key is
        // replaced.
        map.put(k1, v1);
        map.put(k2, String.valueOf(n));
    }

    public static void x0(long n, Map<String, String> map, String k1, String k2, String v2) {
        map.put(k1, String.valueOf(n));
        map.put(k2, v2);
    }

    public static void w0(int n, Map<String, String> map, String key, String eventId, Map<String, String> params) {
        // The count goes into map, but the report sends params; the report carries the count only
        // when the caller passed the same map for both.
        map.put(key, String.valueOf(n));
        DataReportUtil.reportTraceDelayed(eventId, 1, params);
    }

    public static void y0(long n, Map<String, String> map, String key, String eventId, Map<String, String> params) {
        map.put(key, String.valueOf(n));
        DataReportUtil.reportTraceDelayed(eventId, 1, params);
    }

    public static void R0(String k, String v, String eventId) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k, v);
        DataReportUtil.reportTraceDelayed(eventId, 1, map);
    }

    public static void W0(String k1, String v1, String k2, String v2, String eventId) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        DataReportUtil.reportTraceDelayed(eventId, 1, map);
    }

    public static void A0(SharedPreferences sp, String key, String value) {
        // apply updates the in-memory value at once and writes the file in the background, so no
        // success or failure comes back.
        sp.edit().putString(key, value).apply();
    }

    public static Bundle n(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    public static Bundle q(String key, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, value);
        return bundle;
    }

    // ---- lists ----

    /** The n-th element from the end (1 = last). */
    public static Object A(List<?> list, int n) {
        // A(list, 1) is the last element and A(list, list.size()) the first; an n of 0, a negative
        // n, or an n above the size throws IndexOutOfBoundsException, as does any n on an empty
        // list.
        return list.get(list.size() - n);
    }

    /** The element at size + offset (-1 = last). */
    public static Object z(List<?> list, int offset) {
        // z(list, -1) is the last element and z(list, -list.size()) the first; an offset of 0 or
        // above throws IndexOutOfBoundsException.
        return list.get(list.size() + offset);
    }

    // ---- math ----

    /** (end - start) * fraction + base: a step between start and end. */
    public static float lerp(float end, float start, float fraction, float base) {
        // lerp(10, 2, 0.5f, 2) = (10 - 2) * 0.5 + 2 = 6; when base equals start, the result moves
        // from start at fraction 0 to end at fraction 1.
        return (end - start) * fraction + base;
    }

    /** Offset that centres a length scaled by scale inside bound: (bound - length * scale) * half. */
    public static float U(int length, float scale, int bound, float half) {
        // U(100, 0.5f, 300, 0.5f) = (300 - 100 * 0.5) * 0.5 = 125; the result is negative when the
        // scaled length exceeds bound.
        return (bound - length * scale) * half;
    }

    // ---- views, animators, contexts, themes ----

    public static View r(View root, int layoutId, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the caller must add the
        // returned view itself.
        return LayoutInflater.from(root.getContext()).inflate(layoutId, parent, false);
    }

    public static void p0(int colorId, TextView view) {
        view.setTextColor(view.getContext().getResources().getColor(colorId));
    }

    public static void z0(ValueAnimator animator) {
        animator.setInterpolator(new LinearInterpolator());
    }

    /** The activity a context stands for, unwrapping wrappers; null when there is none. */
    public static Activity t(Context context) {
        // Walks the chain of base contexts: an Activity found at any depth is returned, and a null
        // context or a null base yields null.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            // A wrapper whose base is itself would make the loop run forever; this check ends it.
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    public static Request.Builder s(String url) {
        // Request.Builder.url throws IllegalArgumentException for text that is not a valid http or
        // https URL; the builder is returned for the caller to add headers and build.
        return new Request.Builder().url(url);
    }
}
