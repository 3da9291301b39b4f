package com.android.tools.r8;

/**
 * Outlined helpers under descriptive names (the same steps a_2 holds as J, d0 and J0).
 */
public final class OutlineHelper {

    private OutlineHelper() {
    }

    public static float lerp(float end, float start, float fraction, float base) {
        return a_2.lerp(end, start, fraction, base);
    }

    public static StringBuilder newStringBuilder(String s) {
        return a_2.newStringBuilder(s);
    }

    public static void logException(Exception e, StringBuilder sb, String tag) {
        a_2.logException(e, sb, tag);
    }
}
