/*
 * Bridges the asynchronous use-time lookup back to a Boolean callback. It receives an
 * AppUseTimeInfo, asks the task whether today's run time meets its requirement, and passes the
 * result on.
 */
package com.vivo.vreader.novel.ad.activation;

import androidx.core.util.Consumer;

import com.vivo.vreader.common.utils.AppPackageHelper;

public final class TaskCompleteCallback implements Consumer {
    public final TaskBean task;
    public final Consumer callback;

    @Override
    public final void accept(Object obj) {
        TaskBean taskBean = this.task;
        Consumer consumer = this.callback;
        // The incoming object must be an AppUseTimeInfo, because the cast throws for any other
        // type.
        AppPackageHelper.AppUseTimeInfo timeInfo = (AppPackageHelper.AppUseTimeInfo) obj;
        consumer.accept(Boolean.valueOf(taskBean.experienceComplete(timeInfo)));
    }

    public TaskCompleteCallback(TaskBean taskBean, Consumer consumer) {
        this.task = taskBean;
        this.callback = consumer;
    }
}
