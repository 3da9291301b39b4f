/*
 * Keeps one HandlerThread and handler per type string, created on first request and cached in
 * handlerMap, behind a lazily created singleton. The posting methods first hop onto a shared
 * wrapper thread, which then looks up or creates the target handler, so callers never block on
 * thread creation. Removing a type quits its looper. A later request for the same type starts a
 * new thread.
 */
package com.vivo.vreader.common.utils;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ConcurrentHashMap;

import vivo.util.VLog;

public class ThreadHandlerManager {

    public static ThreadHandlerManager instance;
    public final ConcurrentHashMap<String, WatchdogHandler> handlerMap = new ConcurrentHashMap<>();
    public static final Handler wrapperHandler;

    static {
        // The wrapper thread starts when the class loads and is never quit here.
        HandlerThread thread = new HandlerThread("vthread_wrapper");
        thread.start();
        wrapperHandler = new Handler(thread.getLooper());
    }

    public static synchronized ThreadHandlerManager getInstance() {
        if (instance == null) {
            instance = new ThreadHandlerManager();
        }
        return instance;
    }

    public synchronized Handler getHandler(String handlerType) {
        // Handlers created through this path always get the watchdog flag set to true.
        return getOrCreateHandler(handlerType, true);
    }

    /**
     * Returns the handler registered for the type, starting a dedicated thread for it on first use.
     */
    public synchronized Handler getOrCreateHandler(String handlerType, boolean watchdog) {
        Handler handler = handlerMap.get(handlerType);
        // The lookup and insert share the instance lock, so concurrent requests for one type start
        // a single thread.
        if (handler == null) {
            VLog.d("VHandlerThread", "create handler of " + handlerType);
            HandlerThread handlerThread = new HandlerThread(handlerType);
            handlerThread.start();
            handler = new WatchdogHandler(handlerType, handlerThread.getLooper(), watchdog);
            handlerMap.put(handlerType, (WatchdogHandler) handler);
        }
        return handler;
    }

    public void post(Runnable r) {
        wrapperHandler.post(new FrontQueueRunnable(this, "VHandlerThread", r));
    }


    public synchronized void autoRemoveHandler(String handlerType) {
        VLog.d("VHandlerThread", "auto remove handler type " + handlerType);
        // Quitting the looper ends its thread. Messages still queued are not delivered.
        Handler handler = handlerMap.remove(handlerType);
        if(handler!= null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    /**
     * Unlike autoRemoveHandler, this method is not synchronized. It relies on the concurrent map's
     * remove, and it clears pending callbacks before quitting.
     */
    public void removeHandler(String handlerType) {
        VLog.d("VHandlerThread", "self handler type " + handlerType);
        Handler handler = handlerMap.remove(handlerType);
        if(handler!= null && handler.getLooper() != null) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
        }
    }

    public void postToHandler(final Runnable r, final String handlerType) {
        wrapperHandler.post(new Runnable() {
            @Override
            public void run() {
                // This runs on the wrapper thread. A type that was removed meanwhile gets a fresh
                // thread here.
                getHandler(handlerType).post(r);
            }
        });
    }

    public void postDelayedToHandler(final Runnable r, final String handlerType,
                                     final long delayMillis) {
        wrapperHandler.post(new Runnable() {
            @Override
            public void run() {
                getHandler(handlerType).postDelayed(r, delayMillis);
            }
        });
    }
}
