package com.vivo.push.util;

import android.util.Log;

/** Push SDK stand-in (the SDK's obfuscated log class): logs a message. */
public final class x {
    private x() {
    }

    public static void a(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
