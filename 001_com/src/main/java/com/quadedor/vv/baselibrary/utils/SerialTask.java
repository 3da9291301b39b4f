/*
 * Wraps one task for a SerialExecutor so that finishing it, whether normally or by throwing, tells
 * that executor to start its next queued task.
 */
package com.quadedor.vv.baselibrary.utils;

/**
 * 串行线程池任务包装类
 */
public final class SerialTask implements Runnable {

    public final ThreadUtils.SerialExecutor executor;

    public final Runnable task;

    public SerialTask(ThreadUtils.SerialExecutor executor, Runnable task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public final void run() {
        ThreadUtils.SerialExecutor executor = this.executor;
        Runnable task = this.task;
        // try... finally 保证该任务执行完成之后即将执行下一个任务
        try {
            task.run();
        } finally {
            // Without this call activeTask would stay set and the executor's queue would stop
            // moving.
            executor.scheduleNext();
        }
    }
}
