/*
 * Pairs a shelf book with three flags marking whether its chapter, chapter order or status changed
 * during an update check.
 */
package com.vivo.vreader.novel.reminder.model;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

public class BookUpdateRecord {
    public ShelfBook book;
    public boolean chapterChanged;
    public boolean orderChanged;
    public boolean statusChanged;

    public BookUpdateRecord(ShelfBook book) {
        this.book = book;
    }
}
