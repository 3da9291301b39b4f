/*
 * Process-wide singleton that coordinates checks for newer chapters of bookshelf books.
 * startUpdate sets isUpdating, installs a fresh ReminderSetting and empties the updater's pending
 * book list, then runs LatestChapterRequestTask on a worker thread; while isUpdating stays true,
 * further calls return at once. UpdatePersister reaches this object through the ReminderCallback
 * created here. It clears isUpdating, refreshes hasMenuValidUpdate and drains pendingUpdates on
 * the main thread. The downgrade and expire methods send their state changes to TaskDispatcher as
 * tasks that share the same ReminderContext.
 */
package com.vivo.vreader.novel.reminder;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reminder.model.BookUpdateRecord;
import com.vivo.vreader.novel.reminder.model.ExpireBookUpdateStateTask;
import com.vivo.vreader.novel.reminder.model.LatestChapterRequestTask;
import com.vivo.vreader.novel.reminder.model.ReminderContext;
import com.vivo.vreader.novel.reminder.model.ReminderSetting;
import com.vivo.vreader.novel.reminder.model.ResetBookUpdateStateTask;
import com.vivo.vreader.novel.reminder.model.Task;
import com.vivo.vreader.novel.reminder.model.TaskDispatcher;
import com.vivo.vreader.novel.reminder.model.UpdateReminder;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 小说更新提醒
 */
public class NovelUpdateReminder {
    // 数据模型
    public ReminderContext reminderModel;
    // 更新请求
    public UpdateReminder updater;
    // 回调处理
    public UpdateReminder.RequestFinishListener callback;
    // 更新任务队列
    public Queue<Task> pendingUpdates;
    // 是否更新中
    public volatile boolean isUpdating = false;
    // 书籍是否有可展示的更新标示
    public volatile boolean hasMenuValidUpdate;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile NovelUpdateReminder instance;

    public NovelUpdateReminder() {
        // The callback and model are built first because UpdateReminder takes both; the cast holds
        // because callback is always a ReminderCallback.
        callback = new ReminderCallback(this);
        reminderModel = new ReminderContext();
        updater = new UpdateReminder((ReminderCallback) callback, reminderModel);
        pendingUpdates = new LinkedList<Task>();
    }

    public static NovelUpdateReminder getInstance() {
        // Checks once without the lock as a fast path, then again inside it, so two racing threads
        // create only one instance.
        if (instance == null) {
            synchronized (NovelUpdateReminder.class) {
                if (instance == null) {
                    instance = new NovelUpdateReminder();
                }
            }
        }
        return instance;
    }

    /**
     * 记录是否有 可应用更新
     *
     * @param bookUpdateRecordMap 最新章节数据
     */
    void recordMenuValidUpdateState(ArrayMap bookUpdateRecordMap) {
        // A null or empty map leaves hasMenuValidUpdate unchanged. Otherwise it turns true at the
        // first record whose book has updateState 2, or false after a full scan. Example: states 1
        // and 2 give true; states 0 and 1 give false.
        if (bookUpdateRecordMap != null && bookUpdateRecordMap.size() > 0) {
            for (Object object : bookUpdateRecordMap.entrySet()) {
                // Each value must be a BookUpdateRecord with a non-null book, since the cast and
                // the field access are not checked.
                Map.Entry<String, BookUpdateRecord> entry = (Map.Entry<String, BookUpdateRecord>) object;
                if (entry.getValue().book.updateState == 2) {
                    VivoLog.debug("NOVEL_NovelUpdateReminder", "recordMenuValidUpdateState : mHasMenuValidUpdate == true");
                    hasMenuValidUpdate = true;
                    return;
                }
            }
            hasMenuValidUpdate = false;
            VivoLog.debug("NOVEL_NovelUpdateReminder", "recordMenuValidUpdateState : mHasMenuValidUpdate == false ");
        } else {
            VivoLog.debug("NOVEL_NovelUpdateReminder", "recordMenuValidUpdateState : null, return");
        }
    }

    public void startUpdate(Task task, int requestState) {
        // Calls made while a request is in flight are dropped, not queued.
        if (isUpdating) {
            VivoLog.debug("NOVEL_NovelUpdateReminder", "executeNovelUpdate mIsUpdating");
            return;
        }
        VivoLog.debug("NOVEL_NovelUpdateReminder", "executeNovelUpdate startRequest, requestSource = " + requestState);
        // Set before the async dispatch so that later callers see it at once; UpdatePersister sets
        // it back to false when persisting ends.
        isUpdating = true;
        updater.setting = new ReminderSetting(requestState);
        updater.pendingBooks.clear();
        VWorkThreadManager.runAsync("WorkerThread", new LatestChapterRequestTask(updater));
    }

    /**
     * 降低更新状态至不可更新
     * @param book 书籍
     */
    public void onDowngradeStateToUnUpdate(final ShelfBook book) {
        if (book == null || TextUtils.isEmpty(book.bookId)) {
            return;
        }
        // Only books with updateState 1 or higher get a reset task; lower states are left alone.
        if (book.updateState >= 1) {
            VivoLog.debug("NOVEL_NovelUpdateReminder", "onDowngradeStateToUnUpdate : key = " + book.bookId);
            String bookId = book.bookId;
            if (!TextUtils.isEmpty(bookId)) {
                TaskDispatcher.getInstance().dispatch(new ResetBookUpdateStateTask(reminderModel, bookId));
            }
        }
    }

    /**
     * 升级更新状态至失效
     */
    public void onUpgradeUpdateStateToExpire() {
        // Cleared right away, before the dispatched task runs, so readers stop seeing a valid
        // update immediately.
        hasMenuValidUpdate = false;
        VivoLog.debug("NOVEL_NovelUpdateReminder", "onUpgradeUpdateStateToExpire : mHasMenuValidUpdate == false ");
        TaskDispatcher.getInstance().dispatch(new ExpireBookUpdateStateTask(reminderModel));
    }
}
