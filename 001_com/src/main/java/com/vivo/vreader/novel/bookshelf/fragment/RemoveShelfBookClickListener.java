/*
 * Confirm handler that passes one book's row id to the content fragment's updateBooks, the same
 * call used for bulk deletion.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.content.DialogInterface;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import java.util.HashSet;

public final class RemoveShelfBookClickListener implements DialogInterface.OnClickListener {
    public final BookshelfContentFragment bookshelfFragment;
    public final ShelfBook book;

    public RemoveShelfBookClickListener(BookshelfContentFragment fragment, ShelfBook book) {
        this.bookshelfFragment = fragment;
        this.book = book;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The single row id is wrapped in a set so the one-book case can reuse the set-based
        // updateBooks.
        HashSet<Long> bookIds = new HashSet<>();
        bookIds.add(this.book.rowId);
        this.bookshelfFragment.updateBooks(bookIds);
    }

}
