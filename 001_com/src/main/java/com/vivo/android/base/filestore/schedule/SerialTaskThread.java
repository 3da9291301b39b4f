/*
 * Runs posted tasks one at a time on a HandlerThread that starts on demand and shuts down after
 * sitting idle. When the worker's queue empties, idleHandler marks the state idle and schedules
 * releaseTask on the main looper. releaseTask quits the thread only in the prepared or idle state
 * and otherwise re-arms itself. The next post after a release builds a new thread.
 */
package com.vivo.android.base.filestore.schedule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

import com.vivo.android.base.log.VivoLog;

import java.util.concurrent.atomic.AtomicInteger;

public class SerialTaskThread {
    /**
     *   -1,//init
     *    0,//prepare -> wait for Task
     *    1,//doTask
     *    2,//wait for next task
     *    3 //idle
     *    4 //終了
     */
    public AtomicInteger state = new AtomicInteger(-1);
    /**
     * Used only to time releaseTask on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public HandlerThread thread;
    public Handler threadHandler;
    /**
     * Delay in milliseconds before an idle thread is released, and the retry interval of
     * releaseTask.
     */
    public long idleTimeout;
    public String tag;

    public SerialTaskThread(String tag, long timeout) {
        this.tag = tag;
        this.idleTimeout = timeout;
    }

    public void post(Runnable task) {
        if (task == null) {
            VivoLog.error(this.tag, "runnable can not be null");
            return;
        }
        // Runnables posted through a Handler are messages with what 0, so this cancels this
        // instance's pending releaseTask before a new task is queued.
        mainHandler.removeMessages(0);
        synchronized (this.lock) {
            // Rebuilds after construction or release; an existing thread is reused when only the
            // handler is gone.
            if (state.get() == -1 || state.get() == 4 || thread == null || threadHandler == null) {
                if (this.thread == null) {
                    thread = new HandlerThread(this.tag);
                    thread.start();
                }
                threadHandler = new Handler(thread.getLooper());
                MessageQueue messageQueue = thread.getLooper().getQueue();
                if (messageQueue != null) {
                    // Removing first keeps the idle handler registered once even when the thread
                    // is prepared again.
                    messageQueue.removeIdleHandler(idleHandler);
                    messageQueue.addIdleHandler(idleHandler);
                }
                state.getAndSet(0);
            } else {
                VivoLog.info(this.tag, "has init, do not prepare again");
            }
            // A queued task keeps a pending releaseTask from quitting the thread (it retries).
            state.getAndSet(2);
            threadHandler.post(new Runnable() {
                @Override
                public void run() {
                    state.getAndSet(1);//do task
                    long sTime = System.currentTimeMillis();
                    task.run();
                    VivoLog.debug(tag, "task running: " + (System.currentTimeMillis() - sTime) + "ms");
                    synchronized (lock) {
                        // State 2 is set only when nothing else is queued; otherwise it stays 1
                        // until the next task runs.
                        if (!threadHandler.hasMessages(0)) {
                            state.getAndSet(2);//wait for next task
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the worker each time its queue empties; returning true keeps it registered, so every
     * idle spell schedules another release check.
     */
    public MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            VivoLog.info(tag, "queue idle");
            state.getAndSet(3);//idle
            mainHandler.postDelayed(releaseTask, idleTimeout);
            return true;
        }
    };

    /**
     * Guards state, thread and threadHandler across the posting thread, the worker and the main
     * thread.
     */
    public final Object lock = new Object();

    /**
     * A running (1) or waiting (2) state makes it retry after idleTimeout; in state 0 or 3 it
     * drops queued work, quits the looper and sets 4.
     */
    public Runnable releaseTask = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                if (state.get() == -1 || state.get() == 4) {
                    return;
                }
                if (state.get() == 0 || state.get() == 3) {
                    VivoLog.info(tag, "release");
                    if (threadHandler != null) {
                        threadHandler.removeCallbacksAndMessages(null);
                        threadHandler = null;
                    }
                    if (thread != null) {
                        thread.quit();
                        thread = null;
                    }
                    state.getAndSet(4);
                } else {
                    mainHandler.postDelayed(releaseTask, idleTimeout);
                }
            }
        }
    };
}
