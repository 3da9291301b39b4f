package com.vivo.playengine.model;

import android.os.Handler;
import android.os.Message;

import com.vivo.playengine.engine.CancelableRunnable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One player command queued on the play context's async handler. The commands of one engine share
 * its trace id and form a chain (nextMsg) in call order; the start message (INIT) opens a chain
 * and the end message (RELEASE) closes it, cancelling what has not run yet.
 */
public class AsyncMsg {

    private static final AtomicInteger INDEX = new AtomicInteger(0);

    private final String id;
    private final int index;
    private final String name;
    private final boolean start;
    private final boolean end;
    private final boolean cancelableWhenStart;
    private volatile Runnable task;
    private volatile boolean executed;
    private volatile AsyncMsg nextMsg;

    /**
     * A getter query; its task is set when the query is subscribed.
     */
    public AsyncMsg(String id, String name) {
        this(id, null, false, false, true, name);
    }

    public AsyncMsg(String id, Runnable task, boolean cancelableWhenStart, String name) {
        this(id, task, false, false, cancelableWhenStart, name);
    }

    public AsyncMsg(String id, Runnable task, boolean start, boolean end, boolean cancelableWhenStart, String name) {
        this.id = id == null ? "" : id;
        this.index = INDEX.incrementAndGet();
        this.name = name;
        this.start = start;
        this.end = end;
        this.cancelableWhenStart = cancelableWhenStart;
        setTask(task);
    }

    /**
     * A cancelable command is kept behind a guard, so that once cancelled it no longer runs.
     */
    public void setTask(Runnable task) {
        this.task = task instanceof CancelableRunnable ? new Guard(task) : task;
    }

    public Runnable getTask() {
        return task;
    }

    public Message createMessage(Handler handler) {
        return Message.obtain(handler, id.hashCode(), this);
    }

    public String getId() {
        return id;
    }

    /**
     * The id of the message that would cancel this chain.
     */
    public String getCancelId() {
        return id + "_cancel";
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public boolean isStart() {
        return start;
    }

    public boolean isEnd() {
        return end;
    }

    public boolean isCancelableWhenStart() {
        return cancelableWhenStart;
    }

    public boolean isExecuted() {
        return executed;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    public AsyncMsg getNextMsg() {
        return nextMsg;
    }

    public void setNextMsg(AsyncMsg nextMsg) {
        this.nextMsg = nextMsg;
    }

    private static final class Guard implements CancelableRunnable {
        private final Runnable task;
        private volatile boolean cancelled;

        Guard(Runnable task) {
            this.task = task;
        }

        @Override
        public void cancel() {
            cancelled = true;
            ((CancelableRunnable) task).cancel();
        }

        @Override
        public void run() {
            if (!cancelled) {
                task.run();
            }
        }
    }
}
