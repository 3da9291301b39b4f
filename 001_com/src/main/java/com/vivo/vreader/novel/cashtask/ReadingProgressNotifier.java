/*
 * Runs one progress update and passes it to every listener in the manager's durationListeners.
 * Before notifying, it scans the duration tasks to total the gold still obtainable and to find the
 * largest doubled required duration. It also checks whether this update is exactly 100% of the
 * final task.
 */
package com.vivo.vreader.novel.cashtask;

import android.text.TextUtils;

import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.listener.OnTaskProgressListener;

public final class ReadingProgressNotifier implements Runnable {
    public final ReadingTimeManager owner;
    public final CashTask task;
    public final float percent;

    public ReadingProgressNotifier(ReadingTimeManager readingTimeManager, CashTask task, float percent) {
        owner = readingTimeManager;
        this.task = task;
        this.percent = percent;
    }

    @Override
    public final void run() {
        ReadingTimeManager readingTimeManager = owner;
        int goldOfUnFinishedTasks = 0;
        int allGold = 0;
        for (CashTask task : readingTimeManager.durationTasks) {
            // The scan stops at the first task whose completeFlag is 0. With flags 2, 1, 0, 2,
            // only the first two tasks contribute.
            if (task.getCompleteFlag() == 0) {
                break;
            }

            if (task.getCompleteFlag() == 2 || task.getCompleteFlag() == 1) {
                if (task.getObtainedTimes() < task.getCompleteTimes()) {
                    goldOfUnFinishedTasks += task.getGoldNum();
                }
                // allGold ends up as the largest requiredDuration times two among the counted
                // tasks; it is not a sum of gold.
                allGold = Math.max(allGold, task.getRequiredDuration() * 2);
            }
        }
        boolean hasFinishedLastTask = false;
        CashTask lastTask = readingTimeManager.durationTasks.isEmpty() ? null
                : readingTimeManager.durationTasks.get(readingTimeManager.durationTasks.size() - 1);

        // Float.compare requires percent to be exactly 1.0. The last task must also be flagged 1
        // or 2 and share this task's id.
        if (lastTask != null && TextUtils.equals(lastTask.getTaskId(), task.getTaskId())
                && (lastTask.getCompleteFlag() == 2 || lastTask.getCompleteFlag() == 1)
                && Float.compare(1f, percent) == 0) {
            hasFinishedLastTask = true;
        }
        CashTask task = this.task;
        float percent = this.percent;
        for (OnTaskProgressListener onTaskProgressListener : readingTimeManager.durationListeners) {
            onTaskProgressListener.onTaskProgress(task, percent, readingTimeManager.stepProgress, goldOfUnFinishedTasks, allGold, hasFinishedLastTask);
        }
    }
}
