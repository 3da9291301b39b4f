/*
 * Null-safe collection test: a null collection counts as empty.
 */
package com.vivo.playengine.engine.util.base;

import java.util.Collection;

public class Utils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
