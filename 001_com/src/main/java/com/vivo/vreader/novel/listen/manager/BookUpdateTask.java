/*
 * Worker-thread task that copies the stored row's rowId onto a freshly built ShelfBook and passes
 * it to updateReplaceSourceBooks. That book is the same object BookInfoLoadCallback placed in
 * bookInfo.book, so the rowId shows up there too.
 */
package com.vivo.vreader.novel.listen.manager;

import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

public class BookUpdateTask implements Runnable {
    public final ShelfBook book;
    public final ShelfBook dbBook;

    public BookUpdateTask(ShelfBook book, ShelfBook dbBook) {
        this.book = book;
        this.dbBook = dbBook;
    }

    @Override
    public void run() {
        book.rowId = dbBook.rowId;
        BookshelfModel.getInstance().updateReplaceSourceBooks(book);
    }
}
