/*
 * Keeps a map of lazily created named worker pools and routes tasks to them by name. Each pool
 * hands tasks straight to threads without queuing. Anything a pool cannot take at once is rejected
 * to the pool itself, which passes it to a lazily built five-thread overflow executor with an
 * unbounded queue. Both executors record the string form of recently finished tasks, and
 * logPendingTasks dumps that history plus all queued tasks. TrackedRunnable wraps a task with
 * timing fields; when too many tasks are running or a task starts too late, it logs pool state
 * instead of running the task.
 */
package com.vivo.vreader.common.utils;

import android.os.SystemClock;

import com.vivo.android.base.log.VivoLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VWorkThreadManager {
    public static final String TAG = VWorkThreadManager.class.getSimpleName();
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Keyed by the name plus the "_5" suffix that runAsync builds. ConcurrentHashMap lets lookups
     * skip the class lock.
     */
    public static final Map<String, TrackingThreadPoolExecutor> POOLS = new ConcurrentHashMap();

    public static class TrackingThreadPoolExecutor extends ThreadPoolExecutor implements RejectedExecutionHandler {
        /**
         * The cap on history: afterExecute trims the oldest entry before adding, so at most this
         * many entries remain.
         */
        public int historySize = 6;
        public final LinkedList<String> history = new LinkedList<>();
        public ThreadPoolExecutor overflowExecutor;

        public TrackingThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
          long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue, threadFactory);
            setRejectedExecutionHandler(this);
        }

        @Override
        public void afterExecute(Runnable r, Throwable th) {
            super.afterExecute(r, th);
            String str = "";
            if (r != null) {
                str = r.toString();
            }
            // Locked because threads of this pool and of the overflow pool add entries
            // concurrently, and logPendingTasks copies the list under the same lock. With six
            // entries stored, finishing a seventh task removes the oldest first.
            synchronized (this.history) {
                if (this.history.size() + 1 > this.historySize) {
                    this.history.removeFirst();
                }
                this.history.add(str);
            }
        }

        /**
         * Lets the overflow executor's hook run this executor's beforeExecute, so subclass
         * behaviour such as thread renaming also applies to overflowed tasks.
         */
        public static void dispatchBeforeExecute(TrackingThreadPoolExecutor trackingThreadPoolExecutor, Thread thread, Runnable runnable) {
            trackingThreadPoolExecutor.beforeExecute(thread, runnable);
        }

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            VivoLog.warn("VWorkThread", "Exceeded ThreadPoolExecutor pool size");
            synchronized (this) {
                // Created once under this executor's lock, so concurrent rejections share one
                // overflow pool. execute itself is called outside the lock.
                if (this.overflowExecutor == null) {
                    LinkedBlockingQueue<Runnable> overflowQueue = new LinkedBlockingQueue<>();
                    // Five core and maximum threads with an unbounded queue: once all five are
                    // busy, further tasks wait in the queue instead of being rejected again.
                    this.overflowExecutor = new ThreadPoolExecutor(5, 5, 3, TimeUnit.SECONDS, overflowQueue, getThreadFactory()) {
                        @Override // java.util.concurrent.ThreadPoolExecutor
                        public void afterExecute(Runnable runnable, Throwable th) {
                            super.afterExecute(runnable, th);
                            TrackingThreadPoolExecutor.this.afterExecute(runnable, th);
                        }

                        @Override // java.util.concurrent.ThreadPoolExecutor
                        public void beforeExecute(Thread thread, Runnable runnable) {
                            super.beforeExecute(thread, runnable);
                            TrackingThreadPoolExecutor.dispatchBeforeExecute(TrackingThreadPoolExecutor.this, thread, runnable);
                        }
                    };
                    // Lets even core threads exit after three idle seconds, so the overflow pool
                    // holds no threads when unused.
                    this.overflowExecutor.allowCoreThreadTimeOut(true);
                }
            }
            this.overflowExecutor.execute(runnable);
        }
    }

    public static void logPendingTasks(TrackingThreadPoolExecutor trackingThreadPoolExecutor) {
        Objects.requireNonNull(trackingThreadPoolExecutor);
        ArrayList<String> arrayList;
        // Takes a snapshot under the history lock, so afterExecute adding entries cannot disturb
        // the loop.
        synchronized (trackingThreadPoolExecutor.history) {
            arrayList = new ArrayList<>(trackingThreadPoolExecutor.history);
        }
        for (String item : arrayList) {
            VivoLog.warn("VWorkThread", "done:" + item);
        }
        LinkedBlockingQueue<Runnable> pending = new LinkedBlockingQueue<>();
        BlockingQueue<Runnable> queue = trackingThreadPoolExecutor.getQueue();
        ThreadPoolExecutor threadPoolExecutor = trackingThreadPoolExecutor.overflowExecutor;
        BlockingQueue<Runnable> queue2 = null;
        if (threadPoolExecutor != null) {
            queue2 = threadPoolExecutor.getQueue();
        }
        // A SynchronousQueue, as runAsync uses, always reports size zero, so normally only the
        // overflow queue adds waiting tasks.
        boolean queueEmpty = queue == null || queue.size() == 0;
        boolean overflowQueueEmpty = queue2 == null || queue2.size() == 0;
        if (!queueEmpty) {
            pending.addAll(queue);
        }
        if (!overflowQueueEmpty) {
            pending.addAll(queue2);
        }
        for (Runnable runnable : pending) {
            VivoLog.warn("VWorkThread", "waitting:" + runnable);
        }
    }

    public static class TrackedRunnable implements Runnable {
        public long afterTime;
        public Runnable actualRunnable;
        public long beforeTime;
        public ExecutionCallback callback;
        public long executeTime;
        public long maxDelay;
        public int priority;
        public static volatile int runningCount = 0;
        public String type;
        public String trace;

        public interface ExecutionCallback {
        }

        @Override
        public void run() {
            if (this.actualRunnable == null) {
                return;
            }
            this.beforeTime = SystemClock.elapsedRealtime();
            int i;
            // Code 10 means more than 200 tasks are running; code 20 means the start delay
            // exceeded maxDelay, and a time of -1 skips that check. For example, executeTime 1000,
            // beforeTime 1600 and maxDelay 500 give 600 > 500, so code 20.
            if (runningCount > 200) {
                VivoLog.warn("VWorkThread", "thread execute too low by cur is " + runningCount);
                i = 10;
            } else if (this.executeTime != -1 && this.beforeTime != -1 && this.beforeTime - this.executeTime > this.maxDelay) {
                VivoLog.warn("VWorkThread", "warning !! thread exec too late >> " + this + " , cur thread = "
                        + Thread.currentThread());
                i = 20;
            } else {
                i = 0;
            }
            // In both warning cases the method returns without running the wrapped task. The
            // callback must be a CallbackHolder or the cast throws ClassCastException. Code 10
            // logs every registered pool; code 20 logs only the holder's pool.
            if (i != 0) {
                if (this.callback != null) {
                    TrackingThreadPoolExecutor trackingThreadPoolExecutor = ((CallbackHolder) this.callback).callback;
                    if (i == 10) {
                        for (String key : VWorkThreadManager.POOLS.keySet()) {
                            VWorkThreadManager.logPendingTasks(VWorkThreadManager.POOLS.get(key));
                        }
                        return;
                    }
                    VWorkThreadManager.logPendingTasks(trackingThreadPoolExecutor);
                    return;
                }
                return;
            }
            this.actualRunnable.run();
            this.afterTime = SystemClock.elapsedRealtime();
            runningCount--;
        }

        @Override
        public String toString() {
            // This text is what the history and pending-task logs print for tracked tasks.
            return "RunnableProxy{mType='" + this.type + "', mTrace='" + this.trace + "', mPriority=" + this.priority + ", mExecute=" + this.executeTime + ", mBeforeTime=" + this.beforeTime + ", mAfterTime=" + this.afterTime + ", mActualRunnable=" + this.actualRunnable + '}';
        }
    }

    public static void runAsync(String name, Runnable r) {
        if (r == null) {
            VivoLog.warn("VWorkThread", "runAsyncThread error by runnable is null");
            return;
        }
        // A name of "io" maps to pool key "io_5", so repeated calls with one name reuse one pool.
        String pool = (name + "_" + "5").toString();
        Map<String, TrackingThreadPoolExecutor> map = POOLS;
        TrackingThreadPoolExecutor trackingThreadPoolExecutor = map.get(pool);
        if (trackingThreadPoolExecutor == null) {
            // Double-checked creation: the second lookup under the class lock stops two threads
            // from building and registering separate pools for one key.
            synchronized (VWorkThreadManager.class) {
                trackingThreadPoolExecutor = map.get(pool);
                if (trackingThreadPoolExecutor == null) {
                    NamedThreadFactory threadFactory = new NamedThreadFactory(pool);
                    // One core thread, up to CPU_COUNT threads, and idle extras exit after three
                    // seconds. With a SynchronousQueue, a task that arrives while CPU_COUNT
                    // threads are busy goes to rejectedExecution.
                    trackingThreadPoolExecutor = new NamedThreadPoolExecutor(1, CPU_COUNT, 3, TimeUnit.SECONDS, new SynchronousQueue<>(), threadFactory);
                    map.put(pool, trackingThreadPoolExecutor);
                }
            }
        }
        trackingThreadPoolExecutor.execute(r);
    }
}
