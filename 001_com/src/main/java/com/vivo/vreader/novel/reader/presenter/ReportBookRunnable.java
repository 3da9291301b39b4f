/*
 * Passes a book's id, author and title to the content presenter reached through the holder. The
 * book is captured at construction, and run() reads its fields only when it executes.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;

public final class ReportBookRunnable implements Runnable {
    public final ReaderPresenter.ReaderHolder owner;
    public final BookInfoBean book;

    @Override
    public final void run() {
        ReaderPresenter.ReaderHolder owner = this.owner;
        BookInfoBean book = this.book;
        // A null book would throw here.
        owner.presenter.contentPresenter.onBookInfoChanged(
                book.getBookId(), book.getAuthor(), book.getTitle());
    }

    public ReportBookRunnable(ReaderPresenter.ReaderHolder owner, BookInfoBean book) {
        this.owner = owner;
        this.book = book;
    }
}
