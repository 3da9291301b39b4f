/*
 * Process-wide registry: a lazily created singleton holding a concurrent map from type name to
 * AutoQuitHandler, plus one static handler on a "vthread_wrapper" thread started when the class
 * loads.
 */
package com.vivo.popcorn.base.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ConcurrentHashMap;

public class HandlerManager {

    public static final Handler wrapperHandler;

    public static HandlerManager instance;

    static {
        HandlerThread warpperThread = new HandlerThread("vthread_wrapper");
        warpperThread.start();
        wrapperHandler = new Handler(warpperThread.getLooper());
    }


    public static synchronized HandlerManager getInstance() {
        if (instance == null) {
            instance = new HandlerManager();
        }
        return instance;
    }


    /**
     * Callers also synchronize on the manager while checking, creating or removing entries, so
     * check-then-create stays atomic.
     */
    public final ConcurrentHashMap<String, AutoQuitHandler> handlers = new ConcurrentHashMap<>();

}
