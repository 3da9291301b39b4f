/*
 * Bookshelf sync listener that writes the current time under the bookshelf pull-sync key in
 * BookshelfSp, and only on a true result. A false result or onFailure writes nothing.
 */
package com.vivo.vreader.novel.push;

import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

/** 
 * 书架同步回调
 */
public class ShelfSyncCallback implements PushRequestHelper.SyncListener {

    public ShelfSyncCallback(PushRequestHelper helper) {
    }

    @Override
    public void onResult(boolean allSucceeded) {
        if (allSucceeded) {
            long time = System.currentTimeMillis();
            BookshelfSp.SP.putLong2("key_push_bookshelf_pull_sync_time", time);
        }
    }

    @Override
    public void onFailure() {
    }
}
