package com.vivo.push;

import android.content.Context;

/**
 * Push SDK stand-in (the SDK's obfuscated client class): the app's push client. a(context)
 * binds the client manager to the application context.
 */
public final class d_2 {
    private static volatile d_2 sInstance;

    private d_2() {
    }

    public static d_2 a(Context context) {
        if (sInstance == null) {
            synchronized (d_2.class) {
                if (sInstance == null) {
                    sInstance = new d_2();
                }
            }
        }
        p m = p.b();
        if (m.d == null && context != null) {
            Context app = context.getApplicationContext();
            m.d = app != null ? app : context;
        }
        return sInstance;
    }
}
