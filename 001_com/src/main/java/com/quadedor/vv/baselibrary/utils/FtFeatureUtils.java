/*
 * Asks the platform, through reflection on android.util.FtFeature, whether one fixed feature id is
 * supported, and caches the answer in a static field.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * FtFeatureUtils接口兼容
 */
public class FtFeatureUtils {

    /**
     * Null until the first call finishes; after that this method returns the stored value without
     * running the lookup again.
     */
    public static Boolean cachedFeatureSupport = null;

    public static boolean isFtFeatureSupported() {
        if (cachedFeatureSupport != null) {
            return cachedFeatureSupport;
        } else {
            Object o = null;
            Method method = null;
            try {
                Class<?> ftFeatureClass = Class.forName("android.util.FtFeature");
                method = ftFeatureClass.getDeclaredMethod("isFeatureSupport", int.class);
                method.setAccessible(true);
            } catch (Exception e) {
                method = null;
            }
            if (method != null) {
                try {
                    o = method.invoke(null, 0x00000020);
                } catch (IllegalAccessException e) {
                    VideoLog.logThrowable(e);
                } catch (InvocationTargetException e) {
                    VideoLog.logThrowable(e);
                }
                if (o instanceof Boolean) {
                    cachedFeatureSupport = (Boolean) o;
                }
            }
            // A missing class or method, a failed invoke and a non-Boolean result all end here as
            // false, so that outcome is cached too.
            if (cachedFeatureSupport == null) {
                cachedFeatureSupport = false;
            }
            return cachedFeatureSupport;
        }
    }
}
