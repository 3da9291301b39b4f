/*
 * Shares one static Handler that posts work to the main thread.
 */
package com.vivo.expose.utils;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
}
