/*
 * Runnable that asks ListenDataManager to request the directory for the held shelf book, passing
 * null where a listener would go, so no result is handed back here.
 */
package com.vivo.vreader.novel.listen.manager;

import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

public class ShelfBookSortTask implements Runnable {
    public final ShelfBook book;

    public ShelfBookSortTask(ShelfBook book) {
        this.book = book;
    }

    @Override
    public void run() {
        ListenDataManager.requestNovelDirectory(book, null);
    }
}
