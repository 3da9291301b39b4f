/*
 * Wraps a startUpdate call as a Runnable so it can be scheduled; the call is dropped if an update
 * is already running.
 */
package com.vivo.vreader.novel.reminder;

/**
 * 以请求来源 2 发起小说更新请求
 */
public class UpdateStarter implements Runnable{

    public final NovelUpdateReminder reminder;

    public UpdateStarter(NovelUpdateReminder reminder) {
        this.reminder = reminder;
    }

    @Override
    public void run() {
        reminder.startUpdate(null, 2);
    }
}
