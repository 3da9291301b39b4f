/*
 * Holds one app-wide Context behind a weak reference; getContext throws until the initialized flag
 * is set, then returns whatever the reference still holds.
 */
package com.quadedor.vv.baselibrary;

import android.content.Context;

import java.lang.ref.WeakReference;

public class GlobalContext {

    public static WeakReference<Context> context;
    public static boolean initialized;

    public static Context getContext() {
        if (!initialized) {
            throw new IllegalStateException("null context, call GlobalContext.set() in Application");
        }
        return context.get();
    }

}
