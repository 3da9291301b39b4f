/*
 * Runnable that posts a task onto a named background thread, creating that thread on first use.
 * Under the HandlerManager lock it looks up the AutoQuitHandler for its type, or starts a new
 * HandlerThread and registers a handler for it. If the post fails because that looper has since
 * quit, the stale entry is dropped and run repeats the whole lookup, which creates a fresh thread.
 */
package com.vivo.popcorn.base.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.popcorn.base.log.LogProxy;

import java.util.concurrent.ConcurrentHashMap;

public class DelayedPost implements Runnable {
    public final HandlerManager manager;
    public final String handlerType;
    public final Runnable task;
    public final long delayMillis;


    public DelayedPost(HandlerManager manager, String type, Runnable task, long delayMillis) {
        this.manager = manager;
        this.handlerType = type;
        this.task = task;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        Handler handler;
        HandlerManager manager = this.manager;
        String handlerType = this.handlerType;

        synchronized (manager) {
            handler = manager.handlers.get(handlerType);

            if (handler == null) {
                LogProxy.debug("VHandlerThread", "create handler of " + handlerType);

                HandlerThread thread = new HandlerThread(handlerType);

                thread.start();

                handler = new AutoQuitHandler(handlerType, thread.getLooper());
                ((ConcurrentHashMap) manager.handlers).put(handlerType, handler);
            }
        }

        // postDelayed returns false once the looper is quitting, which is how a handler
        // auto-removed between the lookup and this call is detected.
        if (!handler.postDelayed(task, delayMillis)) {
            // The looper quit before the post; drop the stale handler and post on a new one.
            synchronized (manager) {
                ((ConcurrentHashMap) manager.handlers).remove(handlerType, handler);
            }
            run();
        }
    }

}
