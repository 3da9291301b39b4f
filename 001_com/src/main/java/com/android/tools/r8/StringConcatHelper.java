/*
 * Joins two strings with +, so a null part becomes the text null.
 */
package com.android.tools.r8;

/**
 * Outlined string concatenation.
 */
public final class StringConcatHelper {

    private StringConcatHelper() {
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}
