/*
 * Null-safe string test: null and zero length both count as empty.
 */
package com.vivo.playengine.engine.util.base;

public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
