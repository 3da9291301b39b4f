package com.vivo.vreader.novel.reader.model;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

/**
 * The book a reader page opened from a web page shows: a chapter book of the online reader
 * whose shelf book (shelfBook) comes from the page.
 */
public class ReaderModel extends ChapterBookItem {
    public ShelfBook shelfBook;
}
