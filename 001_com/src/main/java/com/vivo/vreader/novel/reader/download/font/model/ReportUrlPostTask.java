/*
 * Logs, then posts a SaveApkDownloadWebUrl event carrying one download id through the EventManager
 * singleton, on whatever thread runs the task.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.EventManager;

public class ReportUrlPostTask implements Runnable {

    public final long downloadId;

    public ReportUrlPostTask(long j) {
        this.downloadId = j;
    }

    @Override // java.lang.Runnable
    public void run() {
        VivoLog.info("tag", "report download url post");
        EventManager.getInstance().post(EventManager.Event.SaveApkDownloadWebUrl, this.downloadId);
    }
}
