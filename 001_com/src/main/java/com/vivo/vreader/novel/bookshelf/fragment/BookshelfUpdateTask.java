/*
 * Task that, when run, hands the bookshelf content fragment a BookshelfUpdateEvent to handle.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.novel.reminder.model.Task;

/**
 * 书架更新任务
 */
public final class BookshelfUpdateTask implements Task {
    public final BookshelfContentFragment bookshelfFragment;

    public BookshelfUpdateTask(BookshelfContentFragment fragment) {
        this.bookshelfFragment = fragment;
    }

    @Override
    public final void run() {
        // A new event object is built on each run, so repeated runs never share one instance.
        this.bookshelfFragment.handleBookshelfUpdateEvent(new BookshelfFragment.BookshelfUpdateEvent());
    }
}
