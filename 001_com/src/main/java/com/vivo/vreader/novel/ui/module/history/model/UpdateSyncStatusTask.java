/*
 * Runnable that marks history rows as synced by setting sync_status to 1 for each row whose _id
 * appears in bookIds.
 */
package com.vivo.vreader.novel.ui.module.history.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.CommonUtils;

import java.util.List;

public class UpdateSyncStatusTask implements Runnable {
    public final NovelHistoryModel dao;
    public final List bookIds;

    public UpdateSyncStatusTask(NovelHistoryModel dao, List bookIds) {
        this.dao = dao;
        this.bookIds = bookIds;
    }
    @Override
    public void run() {
        NovelHistoryModel dao = this.dao;
        List bookIds = this.bookIds;
        // An empty list, as judged by isListEmpty, does nothing and never opens the database.
        if (!CommonUtils.isListEmpty(bookIds)) {
            SQLiteDatabase db = null;
            try {
                db = dao.bookshelfDb.getWritableDatabase();
                db.beginTransaction();
                // All updates share one transaction, so if any update throws, every earlier update
                // in the batch is rolled back too. Ids are matched through String.valueOf, so
                // either Long or String elements give the same text key.
                for (int i = 0; i < bookIds.size(); i++){
                    ContentValues values = new ContentValues();
                    values.put("sync_status", 1);
                    db.update("book_browser_historys", values, "_id=?", new String[]{String.valueOf(bookIds.get(i))});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                VivoLog.error("NOVEL_NovelHistoryModel", "updateBrowserHistorySyncStatus:" + e.getMessage());
            } finally {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }
}
