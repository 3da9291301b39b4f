/*
 * Callback for a click on a task and for timed progress, which reports a task's maximum and
 * current time, its index among taskSize tasks, and whether it is finished.
 */
package com.vivo.vreader.novel.cashtask.listener;

import com.vivo.vreader.novel.cashtask.bean.CashTask;

public interface OnTaskProgressListener {
    void onTaskClick(CashTask cashTask);

    void onTaskProgress(CashTask task, float maxTime, float currentTime, int currentTaskIndex,
                        int taskSize, boolean isFinished);
}
