package com.vivo.upgradelibrary.common.log;

import android.util.Log;

/** Upgrade SDK stand-in: its log. */
public final class UpgradeLog {
    private UpgradeLog() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
