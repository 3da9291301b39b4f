/*
 * Runs one step of a task chain: run() checks the stored parameter, times apply(), takes the node
 * out of its TaskQueue and hands the result to the task set by setNext(). A successor on the same
 * TaskPool runs at once on the current thread, while one on another pool is queued there through
 * submit(). When no successor remains, finish() is called on the TaskChain given to bind().
 * interrupt() dequeues all later tasks and cuts the link, so the current run ends the chain.
 * reset() clears per-run state so the node can be reused.
 */
package com.vivo.analytics.core.task2;

import com.android.tools.r8.a_2;
import com.vivo.analytics.core.ReportConfig;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.pipeline.AppContext;
import com.vivo.analytics.core.pipeline.pool.TaskPool;
import com.vivo.analytics.core.stat.report.StatReporter.ReportSender;
import com.vivo.analytics.core.task.ExecutionTimer;
import com.vivo.analytics.core.util.TaskQueue;
import com.vivo.analytics.p.EventDispatcher;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 任务抽象
 *
 * @param <T> 参数类型
 * @param <R> 返回类型
 * 指定参数类型及返回类型的 Task 的抽象版本
 * @see StorageTask
 * @see QueryTask
 * @see UpdateStorageTask
 */
public abstract class BaseTask<T, R> extends TaskQueue.TaskNode<BaseTask<T, R>>
        implements Runnable {

    public static final String TAG_TASK = "Task";

    public final TaskQueue<BaseTask<T, R>> taskQueue;
    public TaskChain callback;
    /**
     * Volatile so a change made by interrupt() or setNext() on one thread is seen by run() on
     * another.
     */
    private volatile BaseTask next;
    public String action;
    private T params; // 参数
    private TaskPool queue; // 所在队列

    public ReportConfig config;
    public AppContext context;
    public ReportSender reporter;
    private String name;
    public EventDispatcher dispatcher;
    public String appId;

    public TaskFactory factory;

    private final ExecutionTimer timer;
    private boolean exclusive;

    public BaseTask(TaskQueue<BaseTask<T, R>> taskQueue, String name) {
        this.taskQueue = taskQueue;
        this.name = name;
        timer = new ExecutionTimer();
    }

    private boolean checkResult(R result) {
        if (!Logger.isEnabled()) {
            return true;
        }
        return getResultClass().isInstance(result);
    }

    public BaseTask setQueue(TaskPool queue) {
        this.queue = queue;
        return this;
    }

    /**
     * 停止执行后续任务
     */
    public void interrupt() {
        // The id string is built only when logging is on; eventType shows -1 when no context is
        // bound.
        String string = Logger.enabled ?
                a_2.newStringBuilder("task: ").append(name)
                        .append(", appId: ").append(appId)
                        .append(", eventType: ").append(context != null ? context.getEventType() : -1)
                        .toString() : "";
        if (Logger.enabled) {
            log("interrupt()", string, false);
        }
        // Removes each later task from its own queue, then cuts the link so run() finds no
        // successor and calls finish() on the chain.
        BaseTask task = this.next;
        BaseTask inext;
        while (task != null) {
            inext = task.next;
            task.taskQueue.remove(task); // 撤出队列
            task = inext;
        }
        this.next = null;
    }

    public String getName3() {
        return name;
    }

    @Override
    public void run() {
        String id = Logger.enabled ?
                a_2.newStringBuilder("task: ")
                        .append(name)
                        .append(", appId: ")
                        .append(appId)
                        .append(", eventType: ")
                        .append(context != null ? context.getEventType() : -1)
                        .toString()
                : "";
        // A null parameter returns before the node leaves its queue, so neither a successor nor
        // finish() is reached.
        if (params == null) {
            if (Logger.enabled) {
                log("illegal state: null params!!!", id, true);
            }
            return;
        }
        // checkParams() returns true when logging is off, so the type check only runs with logging
        // on.
        if (!checkParams(params)) {
            if (Logger.enabled) {
                log(a_2.G(getParamClass(), a_2.newStringBuilder("illegal state, params type: ")
                        .append(params.getClass().getName())
                        .append(",require type: ")), id, true);
            }
            return;
        }
        timer.start(name);
        appId = context != null ? context.getAppConfig().getAppId() : "";
        R result = apply(this.params); // 任务处理
        long useTime = timer.stop();
        if (Logger.enabled) {
            log("useTime: " + useTime + " ms", id, false);
        }
        // Successor, pool and chain are copied before this node leaves its queue; the hand-off
        // below uses only these copies.
        BaseTask ln = next;
        TaskPool lq = queue;
        TaskChain lc = callback;
        taskQueue.remove(this); // 撤出队列
        if (ln != null) {
            // Same pool: the result is set as the successor's parameter and the successor runs on
            // this thread without another enqueue.
            if (ln.queue == lq) {
                ln.params = result;
                ln.run();
            } else {
                ln.submit(result);
            }
        } else {
            if (lc != null) {
                lc.finish();
            }
            if (Logger.enabled) {
                log("complete", id, false);
            }
        }
    }

    /**
     * 任务处理
     *
     * @param params 参数
     * @return 返回指定类型
     */
    public abstract R apply(T params);

    @Override
    public void reset() {
        // Clears what bind(), setQueue(), setNext() and submit() set; name, taskQueue and the
        // timer object are kept.
        callback = null;
        factory = null;
        timer.reset();
        next = null;
        queue = null;
        params = null;
        config = null;
        context = null;
        reporter = null;
        action = null;
        dispatcher = null;
        exclusive = false;
        appId = null;
    }

    private boolean checkParams(T params) {
        if (!Logger.isEnabled()) {
            return true;
        }
        return getParamClass().isInstance(params);
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    private Class getResultClass() {
        return resolveTypeArg(1);
    }

    /**
     * 用于绑定具体任务链
     */
    public BaseTask bind(TaskChain callback) {
        // appId becomes the string "null" when there is no context, while run() later sets it to
        // an empty string in that case.
        this.callback = callback;
        this.config = callback.getResultClass();
        this.context = callback.getDispatcher();
        this.reporter = callback.getTrafficLimiter();
        this.dispatcher = callback.getEnvelope();
        this.appId = this.context != null ? this.context.getAppConfig().getAppId() : "null";
        return this;
    }

    public void setNext(BaseTask next) {
        this.next = next;
    }

    /**
     * 设置参数并递交到所在队列
     */
    public void submit(T param) {
        // Requires setQueue() first; the pool then decides when run() is called.
        this.params = param;
        queue.enqueue(this);
    }

    private Class getParamClass() {
        return resolveTypeArg(0);
    }

    /**
     * Reads the type arguments the concrete subclass gives BaseTask. Only a parameterized argument
     * yields its raw class, such as List for BaseTask<List<Event>, Integer>. A plain class such as
     * Integer, or a class that does not directly extend a parameterized BaseTask, yields
     * Object.class.
     */
    private Class resolveTypeArg(int n) {
        Type t = getClass().getGenericSuperclass();
        if (t instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) t).getActualTypeArguments();
            Type targ = args[n];
            if (targ instanceof ParameterizedType) {
                Type type = ((ParameterizedType) targ).getRawType();
                if (type instanceof Class) {
                    return (Class) type;
                }
            }
        }
        return Object.class;
    }


    private void log(String msg, String id, boolean err) {
        msg = a_2.R(msg, ", ", id);
        if (err) {
            Logger.error(TAG_TASK, msg);
        } else {
            Logger.debug(TAG_TASK, msg);
        }
    }

}
