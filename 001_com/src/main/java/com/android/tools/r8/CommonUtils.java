package com.android.tools.r8;

import java.util.List;

/**
 * Outlined list helper: getItem(list, n) is the n-th element from the end (1 = last), as a_2.A.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static Object getItem(List<?> list, int n) {
        return a_2.A(list, n);
    }
}
