/*
 * Listener for the browse-history full sync. On a true result it queues an UpdateSyncStatusTask
 * over the recorded ids on HistoryTaskExecutor, then writes a first-sync flag and the current time
 * to BookshelfSp. A false result or onFailure changes none of this.
 */
package com.vivo.vreader.novel.push;

import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;
import com.vivo.vreader.novel.ui.module.history.model.HistoryTaskExecutor;
import com.vivo.vreader.novel.ui.module.history.model.UpdateSyncStatusTask;

import java.util.List;

/** 
 * 浏览历史同步回调
 */
public class HistorySyncCallback implements PushRequestHelper.SyncListener {

    /**
     * Holds the updateTime values that HistorySyncTask collected, one for each history item.
     */
    public final List ids;

    public HistorySyncCallback(PushRequestHelper helper, List ids) {
        this.ids = ids;
    }

    @Override
    public void onResult(boolean allSucceeded) {
        if (allSucceeded) {
            NovelHistoryModel model = NovelHistoryModel.getInstance();
            List syncedIds = ids;
            HistoryTaskExecutor.getInstance().execute(new UpdateSyncStatusTask(model, syncedIds));
            SpStore sp = BookshelfSp.SP;
            sp.putBoolean2("key_push_browse_history_first_sync", true);
            long time = System.currentTimeMillis();
            sp.putLong2("key_push_browse_history_sync_time", time);
        }
    }

    @Override
    public void onFailure() {
    }
}
