/*
 * Keeps a final reference to the bookshelf fragment and serves as an input dialog callback. It
 * declares no callback methods of its own.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.novel.bookshelf.ui.InputDialogHelper;

public class BookshelfItemCallback implements InputDialogHelper.InputDialogCallback {

    public final BookshelfFragment owner;

    public BookshelfItemCallback(BookshelfFragment fragment) {
        owner = fragment;
    }
}
