package com.vivo.vreader.novel.reader.download.font.model;

import android.content.Context;

/**
 * Runs on a worker thread when the font manager is not ready yet: prepares the download manager,
 * then starts the given item or resumes the named font.
 */
public final class InitDownloadTask implements Runnable {
    public final FontDownloadManager manager;
    public final Context context;
    public final DownloadItem item;
    public final String fontName;

    public InitDownloadTask(FontDownloadManager manager, Context context, DownloadItem item, String fontName) {
        this.manager = manager;
        this.context = context;
        this.item = item;
        this.fontName = fontName;
    }

    @Override
    public void run() {
        DownloadHelper.initDownloadManager(context);
        manager.initialized = true;
        if (item != null) {
            manager.doDownload(item);
        } else if (fontName != null) {
            manager.resumeDownload(fontName);
        }
    }
}
