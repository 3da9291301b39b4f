/*
 * Builds and starts a linked chain of tasks, each placed on a given task pool. A chain comes from
 * the static pool through obtain with its config, context, sender and dispatcher. Tasks are
 * appended with addTask, input is set with setData, and start submits that input to the first
 * task. Each added task is bound to this chain and linked to the next through setNext.
 * getParamClass hands the chain back to the pool, and reset clears every field.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.ReportConfig;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.task.AppContext;
import com.vivo.analytics.core.task.pool.TaskPool;
import com.vivo.analytics.core.traffic.stat.TrafficStats.ReportSender;
import com.vivo.analytics.core.util.TaskQueue;
import com.vivo.analytics.p.EventDispatcher;

public final class TaskChain extends TaskQueue.TaskNode<TaskChain> {

    private static final String TAG = "Chain";

    /**
     * The constructor is private, so instances come only from this pool's factory through obtain.
     */
    private static final TaskQueue<TaskChain> POOL = new TaskQueue<>(1, 3, TAG, new TaskQueue.TaskFactory<TaskChain>() {
        @Override
        public TaskChain create() {
            return new TaskChain();
        }
    });

    private BaseTask head;
    private BaseTask tail;
    private Object data;
    private String name2;

    private ReportConfig config2;
    private AppContext dispatcher;
    private ReportSender trafficLimiter;
    private EventDispatcher envelope;

    private boolean started;

    private TaskChain() {
    }

    /**
     * log reads the app id and event type from the AppContext stored here, so that argument must
     * not be null while logging is enabled.
     */
    public static TaskChain obtain(ReportConfig config2, AppContext dispatcher, ReportSender trafficLimiter, EventDispatcher envelope) {
        TaskChain chain = POOL.obtain();
        chain.config2 = config2;
        chain.dispatcher = dispatcher;
        chain.envelope = envelope;
        chain.trafficLimiter = trafficLimiter;
        return chain;
    }

    /**
     * Clears the static pool that obtain draws from.
     */
    public static void interrupt2() {
        POOL.clearPool();
    }

    public String getName3() {
        return name2;
    }

    public ReportConfig getResultClass() {
        return config2;
    }

    public AppContext getDispatcher() {
        return dispatcher;
    }

    public ReportSender getTrafficLimiter() {
        return trafficLimiter;
    }

    public EventDispatcher getEnvelope() {
        return envelope;
    }

    /**
     * start submits at most once per use. A second call only logs, and a chain with no first task
     * or no data returns without submitting. setExclusive(true) marks the chain started before the
     * head is submitted.
     */
    public void start() {
        if (started) {
            if (Logger.enabled) {
                log("already start", false);
            }
            return;
        }
        if (null == head || data == null) {
            if (Logger.enabled) {
                log("start failed, illegal state!!! ", true);
            }
            return;
        }
        if (Logger.enabled) {
            log("start", false);
        }
        setExclusive(true);
        head.submit(data);
    }

    @Override
    public void reset() {
        head = null;
        tail = null;
        data = null;
        name2 = null;
        started = false;
        config2 = null;
        dispatcher = null;
        trafficLimiter = null;
        envelope = null;
    }

    public void getParamClass() {
        POOL.recycle(this);
    }

    public static void resolveTypeArg(int capacity) {
        POOL.preallocate(capacity);
    }

    public TaskChain addTask(BaseTask task, TaskPool queue) {
        return addTask(task, queue, false);
    }

    /**
     * The first task added becomes head, and each later one is linked after the current tail, so
     * tasks are chained in the order they were added.
     */
    public TaskChain addTask(BaseTask task, TaskPool queue, boolean exclusive) {
        task.setQueue(queue).bind(this).setExclusive(exclusive);
        if (head == null) {
            head = task;
        } else {
            tail.setNext(task);
        }
        tail = task;
        return this;
    }

    public TaskChain setData(Object data) {
        this.data = data;
        return this;
    }

    public TaskChain setName(String name) {
        this.name2 = name;
        return this;
    }

    public void setExclusive(boolean started) {
        this.started = started;
    }

    private void log(String message, boolean error) {
        String msg = new StringBuilder().append(message).append(",Chain: ").append(name2)
                .append(",AppId: ").append(dispatcher.getAppConfig().getAppId())
                .append(",EventType: ").append(dispatcher.getEventType()).toString();
        if (error) {
            Logger.error(TAG, msg);
        } else {
            Logger.debug(TAG, msg);
        }
    }
}
