package com.torviria.widget.tabs;

import java.lang.reflect.Field;

/**
 * Shared holder for a reflectively resolved field and whether it is available.
 */
public class ReflectionCache {
    public static Field cachedField;
    /**
     * Null means the check has not run yet. After that it holds the result.
     */
    public static Boolean supported = null;
}
