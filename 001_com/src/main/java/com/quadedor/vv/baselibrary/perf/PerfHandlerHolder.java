/*
 * Starts a dedicated HandlerThread named with the "Perf-" prefix when the class loads, and exposes
 * a Handler bound to its looper. Work posted to that handler runs in order, off the main thread.
 */
package com.quadedor.vv.baselibrary.perf;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.tools.r8.a_2;

public final class PerfHandlerHolder {

    public static PerfLooper looper;

    static {
        PerfLooper perfLooper = new PerfLooper("loop");
        looper = perfLooper;
    }

    public static class PerfLooper {
        public Handler handler = null;

        public PerfLooper(String param1String) {
            // start() must run first: getLooper returns null for a thread that is not alive, and
            // it waits until the looper is ready.
            HandlerThread handlerThread = new HandlerThread(a_2.Q("Perf-", param1String));
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper());
        }
    }
}
