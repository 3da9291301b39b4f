package com.vivo.playengine.engine.util;

import android.os.Trace;

/**
 * Marks sections of the engine's work in the system trace.
 */
public class TraceUtil {

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
