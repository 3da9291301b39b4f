/*
 * Checks whether the book still sits on the shelf and keeps the presenter's isAddedToShelf in step
 * with it. UI work is posted to the main thread only when the state flips, and the update reminder
 * gets the shelf book on every run that has a book item.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reminder.NovelUpdateReminder;

public class ShelfStateRunnable implements Runnable {
    public final ReaderPresenter presenter;

    public ShelfStateRunnable(ReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Without a book item there is nothing to compare, and the reminder is not called.
        if (presenter.getBookItem() == null) {
            return;
        }
        ShelfBook shelfBook = presenter.getShelfBook();
        boolean newState = shelfBook != null;
        // Refresh the UI only when the shelf state actually changed
        if ((presenter.isAddedToShelf && !newState) || (!presenter.isAddedToShelf && newState)) {
            // The flag changes on this thread right away, before the posted UI refresh runs, so
            // later reads already see the new state.
            presenter.isAddedToShelf = newState;
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    presenter.refreshAddShelfState();
                    presenter.showListenPrompt();
                }
            });
        }
        // Called whether or not the state changed, with null when the book is not on the shelf.
        NovelUpdateReminder.getInstance().onDowngradeStateToUnUpdate(shelfBook);
    }
}
