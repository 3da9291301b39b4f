/*
 * Runnable that records one reading of a book in the history table, inside a single write
 * transaction. It first refreshes the row of the paired source: type 3 when fromType is 0, and
 * type 0 when fromType is 3. It then updates this source's row if hasHistory finds one, or inserts
 * a full new row otherwise. All inputs are fixed at construction, so the task can be queued and
 * run later on another thread.
 */
package com.vivo.vreader.novel.ui.module.history.model;

import android.database.sqlite.SQLiteDatabase;

import com.vivo.android.base.log.VivoLog;

public final class ChangeBookHistoryTask implements Runnable {
    public final NovelHistoryModel dao;
    public final String bookId;
    public final String title;
    public final String author;
    public final String coverUrl;
    public final String bookUrl;
    public final String latestChapter;
    public final int bookType;
    public final String chapterTitle;
    public final String progressChapter;
    public final int fromType;
    public final int readProgress;
    public final int status;
    public final String chapterName;
    public final long timestamp;
    public final String extraJson;

    @Override
    public final void run() {
        NovelHistoryModel dao = this.dao;
        String bookId = this.bookId;
        String title = this.title;
        String author = this.author;
        String coverUrl = this.coverUrl;
        String bookUrl = this.bookUrl;
        String latestChapter = this.latestChapter;
        int bookType = this.bookType;
        String chapterTitle = this.chapterTitle;
        String progressChapter = this.progressChapter;
        int fromType = this.fromType;
        int readProgress = this.readProgress;
        int status = this.status;
        String chapterName = this.chapterName;
        long timestamp = this.timestamp;
        String extraJson = this.extraJson;
        SQLiteDatabase db = null;
        try {
            db = dao.bookshelfDb.getWritableDatabase();
            // The transaction opens before any check, so every exit, including the early return,
            // passes through the finally block that ends it.
            db.beginTransaction();
            // An empty title aborts before anything is written. Because setTransactionSuccessful
            // is never reached, endTransaction in finally rolls back instead of committing.
            if (title.isEmpty()) {
                return;
            }
            // Sources 0 and 3 are kept in step. A read from one also updates the chapter name,
            // url, type, progress and timestamp of the other's row for the same bookId. Other
            // fromType values skip this step.
            if (fromType == 0) {
                dao.updateHistoryItem(3, bookId,
                        chapterName, bookUrl, bookType, readProgress, timestamp);
            } else if (fromType == 3) {
                dao.updateHistoryItem(0, bookId,
                        chapterName, bookUrl, bookType, readProgress, timestamp);
            }
            // Only the insert passes title, author, cover, latest chapter, status and extraJson.
            // The update path changes just the reading fields.
            if (dao.hasHistory(bookId, fromType)) {
                dao.updateHistoryItem(fromType, bookId, chapterName, bookUrl, bookType, readProgress, timestamp);
            } else {
                dao.insertHistory(db, bookId, title, author,
                        coverUrl, bookUrl, latestChapter, bookType,
                        chapterTitle, progressChapter, fromType, readProgress, status, chapterName, timestamp, extraJson
                );
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            VivoLog.info("NOVEL_NovelHistoryModel", "changeBookBrowserHistory: " + e.getMessage());
        } finally {
            // db stays null if getWritableDatabase throws, so it is checked before the transaction
            // is ended.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    public ChangeBookHistoryTask(NovelHistoryModel dao,
                                 String bookId,
                                 String title, String author,
                                 String coverUrl, String bookUrl,
                                 String latestChapter, int bookType,
                                 String chapterTitle, String progressChapter,
                                 int fromType, int readProgress, int status,
                                 String chapterName, long timestamp, String extraJson) {
        this.dao = dao;
        this.bookId = bookId;
        this.title = title;
        this.author = author;
        this.coverUrl = coverUrl;
        this.bookUrl = bookUrl;
        this.latestChapter = latestChapter;
        this.bookType = bookType;
        this.chapterTitle = chapterTitle;
        this.progressChapter = progressChapter;
        this.fromType = fromType;
        this.readProgress = readProgress;
        this.status = status;
        this.chapterName = chapterName;
        this.timestamp = timestamp;
        this.extraJson = extraJson;
    }

}
