package com.vivo.push.util;

import android.util.Log;

/** Push SDK stand-in (no push server on this machine): the SDK's log. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
