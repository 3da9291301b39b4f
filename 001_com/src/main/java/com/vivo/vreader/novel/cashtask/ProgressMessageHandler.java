/*
 * Handler callback that reads the owning ReadingTimeManager's current task and progress for each
 * message. When a task exists, it posts a ReadingProgressNotifier carrying both values to the main
 * thread. It returns false, so by the Handler contract the Handler's own handleMessage still runs
 * afterwards.
 */
package com.vivo.vreader.novel.cashtask;

import android.os.Handler;
import android.os.Message;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.bean.CashTask;

public final class ProgressMessageHandler implements Handler.Callback {
    public final ReadingTimeManager owner;

    public ProgressMessageHandler(ReadingTimeManager readingTimeManager) {
        owner = readingTimeManager;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // The task and progress are copied into locals here, so the notifier receives the values
        // as they stood when the message was handled.
        CashTask currentDurationTask = owner.currentTask;
        float progress = owner.taskProgress;
        if (currentDurationTask != null) {
            VivoLog.debug("NOVEL_ReadingTimeManager", "notifyReadingProgress, taskId:" + currentDurationTask.getTaskId() + " percent:" + progress + " halfMinPercent" + owner.stepProgress);
            VivoLog.debug("NOVEL_ReadingTimeManager", "notifyReadingProgress, taskId:" + currentDurationTask.getTaskId() + "percent:" + progress);
            ThreadManager.getInstance().postToMainThread(new ReadingProgressNotifier(owner, currentDurationTask, progress));
        }
        return false;
    }
}
