/*
 * Reads system properties through reflection on the hidden SystemProperties class, resolving its
 * get method once in a static block. Whenever that lookup or a call fails, get returns the given
 * default.
 */
package com.vivo.vreader.common.utils;

import java.lang.reflect.Method;

public class SystemPropertiesReader {
    public static Class<?> systemPropertiesClass;
    public static Method getMethod;

    static {
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取系统属性
     */
    public static String get(String key, String defaultValue) {
        if (systemPropertiesClass == null || getMethod == null) {
            return defaultValue;
        }
        try {
            // The receiver is null because get is static.
            String result = (String) getMethod.invoke(null, key, defaultValue);
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
