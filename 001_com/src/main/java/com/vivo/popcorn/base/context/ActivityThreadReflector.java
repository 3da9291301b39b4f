/*
 * Looks up Android's hidden ActivityThread class and its static currentApplication method once,
 * when the class loads. If the lookup fails, the fields stay null and ContextHolder gets no
 * context.
 */
package com.vivo.popcorn.base.context;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

@SuppressLint("PrivateApi")
public final class ActivityThreadReflector {

    public static Class<?> activityThreadClass;
    public static Method currentApplicationMethod;

    static {
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            currentApplicationMethod = activityThreadClass.getMethod("currentApplication");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
