/*
 * Listener that keeps its owning NovelUpdateReminder so that UpdatePersister can reach the
 * reminder's flags and queue.
 */
package com.vivo.vreader.novel.reminder;

import com.vivo.vreader.novel.reminder.model.UpdateReminder;

/**
 * 更新回调处理类
 */
public class ReminderCallback implements UpdateReminder.RequestFinishListener {
    public final NovelUpdateReminder reminder;

    public ReminderCallback(NovelUpdateReminder reminder) {
        this.reminder = reminder;
    }

}
