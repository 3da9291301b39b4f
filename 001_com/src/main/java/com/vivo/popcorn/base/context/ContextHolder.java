/*
 * Process-wide holder that lazily obtains the Application through the reflected currentApplication
 * call when no context has been set.
 */
package com.vivo.popcorn.base.context;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ContextHolder {
    public static final ContextHolder instance = new ContextHolder();

    public Context context;

    public HashMap<String, PreferencesWrapper> preferencesMap = new HashMap<>();

    public Context getContext() {
        if (context != null) {
            return context;
        }
        // A non-null result is cached for later calls. When reflection is unavailable or throws,
        // context stays null and the next call tries again.
        if (context == null) {
            Application app = null;
            if (ActivityThreadReflector.activityThreadClass != null) {
                Method currentApplicationMethod = ActivityThreadReflector.currentApplicationMethod;
                if (currentApplicationMethod != null) {
                    try {
                        // currentApplication is static, so the target argument is null.
                        app = (Application) currentApplicationMethod.invoke(null);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            context = app;
        }
        return context;
    }

}
