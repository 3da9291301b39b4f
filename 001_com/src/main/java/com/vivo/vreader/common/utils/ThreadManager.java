/*
 * Provides one lazily created instance holding a main-thread handler, a scheduled thread pool and
 * three handler threads of different priorities. Work can be run on or posted to the main thread.
 * Posts from background threads may carry a short caller trace in the message's obj, which
 * getCallerTrace builds only for one device model. Token-based posts put the token in obj so the
 * messages can be found by it later.
 */
package com.vivo.vreader.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局唯一的线程池操作帮助类
 */
public class ThreadManager {

    /**
     * Two threads per core plus one, for example 17 on an eight-core device.
     */
    public static final int THREAD_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;

    /**
     * volatile, so double-checked locking in getInstance never hands out a partly built instance.
     */
    public static volatile ThreadManager INSTANCE;

    public Handler mainHandler;
    public ScheduledExecutorService scheduledExecutor;

    public HandlerThread urgentThread;
    public Handler urgentHandler;

    public HandlerThread residentThread;
    public Handler residentHandler;

    public HandlerThread lowestThread;
    public Handler lowestHandler;

    /**
     * Each thread is started before getLooper, which returns null for an unstarted HandlerThread.
     */
    public ThreadManager() {
        mainHandler = new Handler(Looper.getMainLooper());

        scheduledExecutor = Executors.newScheduledThreadPool(THREAD_POOL_SIZE, new NamedThreadFactory());

        urgentThread = new HandlerThread("urgent_thread_loop_handler");
        // The urgent thread runs at normal priority, the lowest thread at minimum priority, and
        // the resident thread at its default.
        urgentThread.setPriority(Thread.NORM_PRIORITY);
        urgentThread.start();
        urgentHandler = new Handler(urgentThread.getLooper());

        lowestThread = new HandlerThread("lowest_thread_loop_handler");
        lowestThread.setPriority(Thread.MIN_PRIORITY);
        lowestThread.start();
        lowestHandler = new Handler(lowestThread.getLooper());

        residentThread = new HandlerThread("resident_thread_loop_handler");
        residentThread.start();
        residentHandler = new Handler(residentThread.getLooper());
    }

    public static ThreadManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ThreadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ThreadManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 开启工作线程执行。如果在非主线程，则直接在本线程执行
     */
    public void runOnBackground(Runnable r) {
        // From the main thread the task goes to VWorkThreadManager; from any other thread it runs
        // synchronously on the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            VWorkThreadManager.runAsync("WorkerThread", r);
        } else {
            r.run();
        }
    }

    /**
     * 开启主线程执行，如果在主线程，则直接在本线程执行
     */
    public void runOnMainThread(Runnable r) {
        // On the main thread the task runs immediately and synchronously; elsewhere it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            postToMainThread(r);
        }
    }

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Starts at 1, so threads are named b_async_1, b_async_2 and so on.
         */
        public final AtomicInteger threadCounter = new AtomicInteger(1);
        public final ThreadGroup threadGroup;

        public NamedThreadFactory() {
            SecurityManager securityManager = System.getSecurityManager();
            threadGroup = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        }

        @Override
        public Thread newThread(Runnable target) {
            String threadName = "b_async_" + threadCounter.getAndIncrement();
            // A stack size of 0 asks for the platform default.
            Thread t = new Thread(threadGroup, target, threadName, 0);

            // Pool threads are made non-daemon and run one step below normal priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            t.setPriority(Thread.NORM_PRIORITY - 1);

            return t;
        }
    }

    /**
     * Returns null on the main thread and on devices whose model name lacks a fixed substring.
     * Otherwise it skips the first four stack frames and joins at most two more as
     * file#method:line, separated by '&'.
     */
    public final String getCallerTrace() {
        if(Looper.myLooper() == Looper.getMainLooper()){
            return null;
        }

        String modelName = DeviceInfo.getInstance().getModel();
        if (TextUtils.isEmpty(modelName)) {
            return null;
        }

        if (!modelName.contains("PD1818")) {
            return null;
        }

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        // With four or fewer frames there is nothing to report past the skipped ones.
        if (stackTrace == null || stackTrace.length <= 4) {
            VivoLog.error("WorkerThread", "getStackTrace length error");
            return null;
        }

        String result = null;
        long startTime = SystemClock.elapsedRealtime();
        try {
            int length = Math.min(6, stackTrace.length);
            StringBuffer sb = new StringBuffer();
            for (int i = 4; i < length; ++i) {
                StackTraceElement element = stackTrace[i];
                if (element != null) {
                    sb.append(element.getFileName() + "#" + element.getMethodName() + ":" + element.getLineNumber() + "&");
                }

            }
            // Drops the trailing separator.
            if(sb.length() > 0){
                sb.deleteCharAt(sb.length() - 1);
            }
            result = sb.toString();
            long time = SystemClock.elapsedRealtime() - startTime;
            VivoLog.debug("WorkerThread", "cost time " + time + "; result = " + result);
            return result;
        } catch (Throwable e) {
            return null;
        }
    }

    public void removeCallbacks(Runnable callback) {
        if (callback != null) {
            mainHandler.removeCallbacks(callback);
        }
    }

    /**
     * 从UI 线程开展数据处理任务
     */
    public void postToMainThread(Runnable callback) {
        String callingTrace = getCallerTrace();
        // Without a trace this is a plain post. With one, the same Runnable is wrapped in a
        // message whose obj carries the trace.
        if (TextUtils.isEmpty(callingTrace)) {
            mainHandler.post(callback);
        } else {
            Message msg = Message.obtain(mainHandler, callback);//直接将runable包装为message
            msg.obj = callingTrace;
            msg.sendToTarget();
        }
    }

    /**
     * post一个任务，并使用token标志
     *
     * @param callback runable
     * @param token obj use as token
     */
    public void postWithToken(Runnable callback, Object token) {
        // The token in obj lets the Handler's token-based removal calls drop this message later. A
        // delay of 0 queues it at once.
        Message msg = Message.obtain(mainHandler, callback);//直接将runable包装为message
        msg.obj = token;
        mainHandler.sendMessageDelayed(msg, 0);
    }

    /**
     * 延迟post一个任务，并使用token标志
     *
     * @param callback runable
     * @param token obj use as token
     * @param delayMillis delayed time
     */
    public void postWithTokenDelayed(Runnable callback,Object token,long delayMillis){
        Message msg = Message.obtain(mainHandler, callback);//直接将runable包装为message
        msg.obj = token;
        mainHandler.sendMessageDelayed(msg, delayMillis);
    }


    /**
     * 从UI 线程延迟开展数据处理任务
     */
    public void postDelayed(Runnable callback, long delayMillis) {
        String callingTrace = getCallerTrace();
        if (TextUtils.isEmpty(callingTrace)) {
            mainHandler.postDelayed(callback, delayMillis);
        } else {
            Message msg = Message.obtain(mainHandler, callback);//直接将runable包装为message
            msg.obj = callingTrace;
            // The message target is mainHandler, so this matches the untagged branch apart from
            // the obj.
            msg.getTarget().sendMessageDelayed(msg, delayMillis);
        }
    }



}
