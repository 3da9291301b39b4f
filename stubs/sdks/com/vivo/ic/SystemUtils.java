package com.vivo.ic;

import android.os.Build;

import java.lang.reflect.Method;

/** Stand-in for the maker's base library (not served): system properties and device name. */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static String getSystemProperties(String key, String defaultValue) {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, defaultValue);
            return value == null || value.isEmpty() ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The market name of the device, else its model. */
    public static String getProductName() {
        return getSystemProperties("ro.vivo.market.name", Build.MODEL);
    }
}
