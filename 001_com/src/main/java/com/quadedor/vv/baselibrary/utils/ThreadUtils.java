/*
 * Process-wide executors. There is a bounded background pool and a main-thread executor that posts
 * to a Handler on the main looper. SerialExecutor runs its own tasks one at a time, in submission
 * order, on a second shared pool. Both pools set their core size to twice the CPU count plus one,
 * so 4 cores give 9.
 */
package com.quadedor.vv.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Bounded to 10 waiting tasks. Used by the async pool; the serial pool has its own queue.
     */
    public static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(10);

    /**
     * Following ThreadPoolExecutor rules, threads past the core count start only once the 10-slot
     * queue is full. With 9 core threads busy and 10 tasks queued, the next task gets a new
     * thread, up to 128. Past that, DiscardOldestPolicy drops the oldest queued task to admit the
     * new one. Extra idle threads exit after 1 second.
     */
    public static final Executor asyncExecutor;

    public static final Executor mainThreadExecutor = new MainThreadExecutor();

    public static final Executor serialExecutor = new SerialExecutor();

    public static Handler mainHandler;

    static {
        asyncExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, 128, 1L,
                TimeUnit.SECONDS, taskQueue,
                new PriorityThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        // Built in the static initializer and bound to the main looper, so posting works whichever
        // thread first touches ThreadUtils.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static class PriorityThread extends Thread {
        public PriorityThread(Runnable runnable) {
            super(runnable, "vivo_video_async_executor");
        }

        @Override
        public void run() {
            // Set inside run, on the new thread itself, because setThreadPriority changes the
            // priority of the calling thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    public static class PriorityThreadFactory implements ThreadFactory {

        public PriorityThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r);
        }
    }

    public static boolean isMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public static class MainThreadExecutor implements Executor {

        public MainThreadExecutor() {
        }

        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    }

    public static class SerialExecutor implements Executor {

        /**
         * Shared by every SerialExecutor instance; order is kept per instance through activeTask,
         * not by the pool.
         */
        public static final ThreadFactory threadFactory;
        public static final Executor threadPool;

        static {
            threadFactory = new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "vivo_video_serial_executor" + mCount.getAndIncrement());
                }
            };
            ThreadPoolExecutor tmp = new ThreadPoolExecutor(CORE_POOL_SIZE, 128, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(10),
                    threadFactory);
            // Lets core threads also exit after 30 idle seconds. With no rejection handler given,
            // a saturated pool throws RejectedExecutionException, which scheduleNext handles.
            tmp.allowCoreThreadTimeOut(true);
            threadPool = tmp;
        }

        /**
         * 缓存任务列表
         */
        public final ArrayDeque<Runnable> pendingTasks;

        /**
         * 正在执行的 active task
         */
        public Runnable activeTask;

        public SerialExecutor() {
            pendingTasks = new ArrayDeque<>();
        }

        @Override
        public synchronized void execute(final Runnable task) {
            // 添加至缓存任务队列
            pendingTasks.offer(new SerialTask(this, task));

            // 没有正在执行的任务时激活队列任务执行
            if (activeTask == null) {
                // Example: execute(A) on an idle executor submits A at once. execute(B) while A
                // runs only queues B. When A ends, its SerialTask calls scheduleNext, which
                // submits B.
                scheduleNext();
            }
        }

        /**
         * 顺序激活任务队列中的任务并执行
         */
        public synchronized void scheduleNext() {
            // 从缓存队列中poll任务，并赋值给activeTask
            activeTask = pendingTasks.poll();
            // activeTask stays set while a task runs, so execute only enqueues. It becomes null
            // when the queue is empty or the pool rejects the task.
            if (activeTask != null) {
                // 将activeTask添加至后台线程任务
                try {
                    threadPool.execute(activeTask);
                } catch (RejectedExecutionException e) {
                    activeTask = null;
                    // Clearing activeTask lets a later execute start the queue again; the
                    // exception still reaches the caller of execute, or the thread that just
                    // finished the previous task.
                    throw e;
                }
            }
        }
    }


}
