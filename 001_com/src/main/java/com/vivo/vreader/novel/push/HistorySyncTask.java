/*
 * Reads every browse-history item, builds a full-sync PushParamsBean from those items and hands it
 * to FullSyncTask together with a HistorySyncCallback. Unlike the bookshelf path, all items go out
 * in one request with no batching.
 */
package com.vivo.vreader.novel.push;

import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;

import java.util.ArrayList;
import java.util.List;

/** 
 * 浏览历史全量同步任务
 */
public final class HistorySyncTask implements Runnable {

    public final PushRequestHelper helper;

    public HistorySyncTask(PushRequestHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        PushRequestHelper helper = this.helper;

        PushParamsBean bean = new PushParamsBean(PushParamsBean.FROM_BROWSE_HISTORY,
                new ArrayList<>(), PushParamsBean.TYPE_FULL_SYNC);
        List<BookHistoryItem> bookList = NovelHistoryModel.getInstance().getAllHistory();
        List ids = new ArrayList();
        for (BookHistoryItem bookHistory : bookList) {
            // An id is added for every item, including items that createHistoryBookBean turns into
            // null or that addBookBean drops as duplicates.
            ids.add(bookHistory.updateTime);
            bean.addBookBean(bean.createHistoryBookBean(bookHistory));
        }
        PushRequestHelper.SyncListener listener = new HistorySyncCallback(helper, ids);
        helper.postOrRun(new FullSyncTask(helper, bean, listener));
    }
}
