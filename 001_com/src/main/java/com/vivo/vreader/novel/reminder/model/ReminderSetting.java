/*
 * Holds the reminder mode that updateLatestChapter and saveLastExecuteTime switch on.
 */
package com.vivo.vreader.novel.reminder.model;

public class ReminderSetting {
    public int mode;

    public ReminderSetting(int mode) {
        this.mode = mode;
    }
}
