/*
 * Builds a full-sync request from the books that BookshelfModel.getAllBooksExcludeRecommend
 * returns and sends it in batches of at most 100 books, each batch in its own FullSyncTask. A
 * BatchSyncState counts the outstanding batches and tells ShelfSyncCallback about success only
 * after every batch returns a true result. An empty list sends a single request that reports
 * straight to ShelfSyncCallback.
 */
package com.vivo.vreader.novel.push;

import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import java.util.ArrayList;
import java.util.List;

/** 
 * 书架全量同步任务
 */
public final class ShelfSyncTask implements Runnable {

    public final PushRequestHelper helper;

    public ShelfSyncTask(PushRequestHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        PushRequestHelper helper = this.helper;

        PushParamsBean bean = new PushParamsBean(PushParamsBean.FROM_BOOKSHELF,
                new ArrayList<>(), PushParamsBean.TYPE_FULL_SYNC);
        List<ShelfBook> bookList = BookshelfModel.getInstance().getAllBooksExcludeRecommend();
        for (ShelfBook bookshelfItem : bookList) {
            bean.addBookBean(bean.createBookBean(bookshelfItem));
        }
        PushRequestHelper.SyncListener listener = new ShelfSyncCallback(helper);
        // 分页同步，每个子分页带pending数量，全部成功才写sp
        if (bean.mBookList == null || bean.mBookList.isEmpty()) {
            helper.postOrRun(new FullSyncTask(helper, bean, listener));
        } else {
            BatchSyncState state = new BatchSyncState(listener);
            List<PushParamsBean.BookItem> tmpList = bean.mBookList;
            List<List> tmpList2 = new ArrayList<List>();
            // Example: 250 books give batches of 100, 100 and 50, with pendingCount 3. All
            // counting ends before any batch is sent, so a batch that runs inline cannot reach
            // zero too early.
            while (!tmpList.isEmpty()) {
                state.pendingCount++;
                if (tmpList.size() > 100) {
                    tmpList2.add(new ArrayList(tmpList.subList(0, 100)));
                    tmpList = new ArrayList(tmpList.subList(100, tmpList.size()));
                } else {
                    tmpList2.add(new ArrayList(tmpList.subList(0, tmpList.size())));
                    // When there are 100 books or fewer, tmpList is still bean.mBookList, so this
                    // empties it. copy() below needs only a non-null list.
                    tmpList.clear();
                }
            }
            for (List items : tmpList2) {
                PushParamsBean copyBean = bean.copy();
                copyBean.mBookList = items;
                // 第一批次做全量同步，后续都做增量同步
                if (!state.firstBatch) {
                    copyBean.mSyncType = PushParamsBean.TYPE_ADD;
                } else {
                    state.firstBatch = false;
                }
                // Batches are sent through the singleton rather than helper, and each batch
                // reports to a BatchSyncCallback over the shared state instead of to
                // ShelfSyncCallback directly.
                PushRequestHelper instance = PushRequestHelper.SingletonHolder.INSTANCE;
                PushRequestHelper.SyncListener batchListener = new BatchSyncCallback(state);
                instance.postOrRun(
                        new FullSyncTask(instance, copyBean, batchListener));
            }
        }
    }
}
