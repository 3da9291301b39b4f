/*
 * When run, adds one book to the bookshelf model with fixed options. On success,
 * ShelfBookLoadCallback announces the shelf change and refreshes the history fragment.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import java.util.Objects;

public final class ShelfBookRunnable implements Runnable {
    public final HistoryFragment fragment;
    public final ShelfBook book;

    @Override
    public final void run() {
        HistoryFragment fragment = this.fragment;
        ShelfBook book = this.book;
        // A null fragment throws NullPointerException here, before the model is touched.
        Objects.requireNonNull(fragment);
        BookshelfModel.getInstance().addBookWithOptions(book, false, true, new ShelfBookLoadCallback(fragment));
    }

    public ShelfBookRunnable(HistoryFragment fragment, ShelfBook book) {
        this.fragment = fragment;
        this.book = book;
    }
}
