/*
 * Null-tolerant emptiness checks, where a null collection counts as empty.
 */
package com.vivo.vreader.common.utils;

import java.util.Collection;
import java.util.List;

/**
 * Emptiness checks that take null as empty.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Unlike isEmpty, this check is not done here but passed on to CommonUtils.isListEmpty.
     */
    public static boolean isListEmpty(List<?> list) {
        return CommonUtils.isListEmpty(list);
    }
}
