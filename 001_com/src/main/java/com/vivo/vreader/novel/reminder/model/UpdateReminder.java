/*
 * Collects per-book update results from latest-chapter responses and hands them to the listener
 * once every request batch is done. LatestChapterRequestTask fills pendingBooks and sets
 * pendingRequests. Each response or failure then calls triggerCallBackIfDone, and only the call
 * that brings the counter to zero builds a snapshot and dispatches an UpdatePersister.
 * updateLatestChapter changes records in pendingBooks, so every response must be applied before
 * that final call copies them. The setting, when present, picks the new update state and decides
 * whether the execution time is saved.
 */
package com.vivo.vreader.novel.reminder.model;

import com.vivo.vreader.novel.reminder.ReminderCallback;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reminder.NovelUpdateReminder;
import com.vivo.vreader.novel.reminder.UpdatePersister;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.sp.inner.NovelUpdateReminderPrefs;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UpdateReminder {

    /**
     * Keyed by book id and holding only the requested books; updateLatestChapter ignores ids that
     * are not in it.
     */
    public ConcurrentHashMap<String, BookUpdateRecord> pendingBooks = new ConcurrentHashMap<>();
    public ReminderContext context;
    /**
     * Number of batches still outstanding; null until LatestChapterRequestTask assigns it.
     */
    public AtomicInteger pendingRequests;
    /**
     * The constructor does not set this; while it is null, the default update-state rule applies
     * and no execution time is saved.
     */
    public ReminderSetting setting;
    /**
     * When not null, this must be a ReminderCallback, because it is cast before dispatch.
     */
    public RequestFinishListener listener;

    public UpdateReminder(RequestFinishListener listener, ReminderContext context) {
        this.listener = listener;
        this.context = context;
    }

    public static void triggerCallBackIfDone(UpdateReminder reminder) {
        // decrementAndGet lets exactly one caller see zero. With 3 batches, the first two
        // completions get 2 and 1 and return early, and the third gets 0 and proceeds.
        boolean success = reminder.pendingRequests.decrementAndGet() == 0;
        if (!success) {
            VivoLog.debug("NOVEL_NovelUpdateRequest", "triggerToCallBack failed");
            return;
        }
        ConcurrentHashMap<String, BookUpdateRecord> pendingBooks = reminder.pendingBooks;
        ArrayMap<String, BookUpdateRecord> updateBooks = null;
        if (pendingBooks != null && pendingBooks.size() > 0) {
            updateBooks = new ArrayMap<>();
            for (Map.Entry<String, BookUpdateRecord> entry : pendingBooks.entrySet()) {
                String bookId = entry.getKey();
                BookUpdateRecord updatedBook = entry.getValue();
                // Each record is copied onto a new ShelfBook carrying only the update fields, so
                // the persister gets a snapshot apart from the live pending map.
                BookUpdateRecord u = new BookUpdateRecord(new ShelfBook());
                u.chapterChanged = updatedBook.chapterChanged;
                u.orderChanged = updatedBook.orderChanged;
                u.statusChanged = updatedBook.statusChanged;
                // A type-2 record would be passed on with a blank ShelfBook, and only its flags
                // would be copied.
                if (updatedBook.book.bookType != 2) {
                    u.book.updateState = updatedBook.book.updateState;
                    u.book.bookId = updatedBook.book.bookId;
                    u.book.latestChapterName = updatedBook.book.latestChapterName;
                    u.book.updateTime = updatedBook.book.updateTime;
                    u.book.status = updatedBook.book.status;
                    u.book.latestChapterOrder = updatedBook.book.latestChapterOrder;
                    u.book.bookType  = updatedBook.book.bookType;
                }
                // Every pending book is included, changed or not; the flags tell the persister
                // which ones changed.
                updateBooks.put(bookId, u);
            }
        }
        // The execution time is saved only when there were pending books; an empty map still
        // notifies the listener, with null.
        if (updateBooks != null && !updateBooks.isEmpty()) {
            reminder.saveLastExecuteTime();
        }

        RequestFinishListener listener = reminder.listener;
        if (listener != null) {
            ReminderCallback callback = (ReminderCallback) listener;
            VivoLog.debug("NOVEL_NovelUpdateReminder", "onRequestFinish");
            TaskDispatcher.getInstance().dispatch(new UpdatePersister(callback, updateBooks));
        }
    }

    public interface RequestFinishListener {
    }

    public final void saveLastExecuteTime() {
        // Only mode 2 records a time, and it stores today's date with the hour set to 18 after
        // resetToStartOfDay, not the current instant; a run in the morning and one late at night
        // save the same value.
        if (setting != null && setting.mode == 2) {
            Calendar cal = Calendar.getInstance();
            NovelReaderUtils.resetToStartOfDay(cal);
            cal.set(Calendar.HOUR_OF_DAY, 18);
            long todayTime = cal.getTimeInMillis();
            VivoLog.debug("NOVEL_NovelUpdateReminderHelper", "setLastExecuteTaskTime, todayTime = " + todayTime);
            NovelUpdateReminderPrefs.prefs.putLong("key_last_execute_time", todayTime);
        }
    }

    public final void updateLatestChapter(String bookId, long updateTime, String latestChapterName,
                                          int status, int latestOrder) {
        // Entries with no id, no chapter name or a non-positive update time, and entries for books
        // that were not requested, are dropped.
        if (TextUtils.isEmpty(bookId)
                || TextUtils.isEmpty(latestChapterName)
                || updateTime <= 0
                || !pendingBooks.containsKey(bookId)) {
            return;
        }

        BookUpdateRecord updatedBook = pendingBooks.get(bookId);
        long originUpdateTime = updatedBook.book.updateTime;
        String originChapterName = updatedBook.book.latestChapterName;
        int originState = updatedBook.book.status;
        int originOrder = updatedBook.book.latestChapterOrder;
        // Status and order are applied before the chapter checks, so they update even when the
        // chapter name and time stay the same.
        if (status != originState) {
            updatedBook.book.status = status;
            updatedBook.statusChanged = true;
        }
        if (latestOrder != originOrder) {
            updatedBook.book.latestChapterOrder = latestOrder;
            updatedBook.orderChanged = true;
        }

        // An updateState of -1 takes the incoming chapter as a baseline: the state becomes 0 and
        // chapterChanged is set without comparing names or times.
        if (updatedBook.book.updateState == -1) {
            updatedBook.book.updateState = 0;
            updatedBook.book.latestChapterName = latestChapterName;
            updatedBook.book.updateTime = updateTime;
            updatedBook.chapterChanged = true;
            return;
        }
        // Both conditions must hold. For example, a new chapter name with an equal or older time
        // leaves the chapter fields unchanged.
        boolean latestChapterChanged = !TextUtils.equals(originChapterName, latestChapterName);
        boolean updateTimeChanged = updateTime > originUpdateTime;
        if (latestChapterChanged && updateTimeChanged) {
            int newUpdateState;
            int state = updatedBook.book.updateState;
            if (setting == null) {
                // Without a setting, a state of 2 stays 2 and every other state becomes 1; for
                // example, 0 becomes 1.
                newUpdateState = (state == 2) ? 2 : 1;
            } else {
                switch (setting.mode) {
                    case 1:
                        newUpdateState = 3;
                        break;
                    case 2: {
                        // Mode 2 gives 2 when BookshelfReaderActivityManager's activityStack is
                        // empty and 3 otherwise.
                        if (GeneralUtils.isListEmpty(BookshelfReaderActivityManager.getInstance().activityStack)) {
                            newUpdateState = 2;
                        } else {
                            newUpdateState = 3;
                        }
                        break;
                    }
                    default: {
                        newUpdateState = (state == 2) ? 2 : 1;
                        break;
                    }
                }
            }

            updatedBook.book.updateState = newUpdateState;
            updatedBook.book.latestChapterName = latestChapterName;
            updatedBook.book.updateTime = updateTime;
            updatedBook.chapterChanged = true;
        }
    }
}
