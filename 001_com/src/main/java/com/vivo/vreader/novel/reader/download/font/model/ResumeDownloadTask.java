/*
 * Resumes one font download by name, following the same steps as the pause task. It stores status
 * 1 through the font DAO, resumes the download by id and triggers the observer to rebuild the
 * list.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import com.vivo.ic.dm.DownloadManager;

public final class ResumeDownloadTask implements Runnable {

    public final FontDownloadManager fontDownloadManager;
    public final String fontName;

    public ResumeDownloadTask(FontDownloadManager fontDownloadManager, String str) {
        this.fontDownloadManager = fontDownloadManager;
        this.fontName = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FontDownloadManager fontDownloadManager = this.fontDownloadManager;
        DownloadItem queryByName = fontDownloadManager.fontDao.queryByName(this.fontName);
        // An unknown font name does nothing and logs nothing. A found item must carry a download
        // id, because it is unboxed to a long below.
        if (queryByName != null) {
            queryByName.status = 1;
            fontDownloadManager.fontDao.updateItem(queryByName);
            long downloadId = queryByName.downloadId;
            String downloadDir = DownloadHelper.downloadDir;
            DownloadHelper.initDownloadManager(DownloadEventDispatcher.getInstance().context);
            DownloadManager.getInstance().resume(downloadId);
            fontDownloadManager.downloadObserver.dispatchChange(false);
        }
    }
}
