package com.vivo.network.okhttp3.vivo.utils;

import java.lang.reflect.Method;

/** Stand-in for an addition of the network SDK's OkHttp fork (the fork is not served; requests run on the served OkHttp 3): reads system properties (android.os.SystemProperties, hidden API). */
public final class SystemProperties {
    private SystemProperties() {
    }

    public static String get(String key, String defaultValue) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class, String.class);
            return (String) m.invoke(null, key, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static int getInt(String key, int defaultValue) {
        String value = get(key, null);
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
