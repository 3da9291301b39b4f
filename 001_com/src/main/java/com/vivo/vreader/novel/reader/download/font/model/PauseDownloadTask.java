/*
 * Pauses one font download by name. It looks the item up in the font DAO, stores status 3, pauses
 * the matching download in the download library and then triggers the observer so the list is
 * rebuilt.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import com.vivo.android.base.log.VivoLog;
import com.vivo.ic.dm.DownloadManager;

public final class PauseDownloadTask implements Runnable {

    public final FontDownloadManager fontDownloadManager;
    public final String fontName;

    public PauseDownloadTask(FontDownloadManager fontDownloadManager, String str) {
        this.fontDownloadManager = fontDownloadManager;
        this.fontName = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FontDownloadManager fontDownloadManager = this.fontDownloadManager;
        String str = this.fontName;
        DownloadItem queryByName = fontDownloadManager.fontDao.queryByName(str);
        if (queryByName == null) {
            VivoLog.debug("NOVEL_FontDownloadManager", "pauseDownload: item == null, return");
            return;
        }
        queryByName.status = 3;
        // The new status is written before the observer runs, because the observer rebuilds the
        // list from rows read through the DAO.
        fontDownloadManager.fontDao.updateItem(queryByName);
        com.android.tools.r8.a_2.e1(new StringBuilder().append("pauseDownload: downloadId = ").append(queryByName.downloadId)
                .append(", fontName = ").append(queryByName.fontName).append(", status = "), queryByName.status, "NOVEL_FontDownloadManager");
        long downloadId = queryByName.downloadId;
        String downloadDir = DownloadHelper.downloadDir;
        // Makes sure the download library is set up; on a first call this needs the dispatcher's
        // context to be set.
        DownloadHelper.initDownloadManager(DownloadEventDispatcher.getInstance().context);
        DownloadManager.getInstance().pause(downloadId);
        fontDownloadManager.downloadObserver.dispatchChange(false);
    }
}
