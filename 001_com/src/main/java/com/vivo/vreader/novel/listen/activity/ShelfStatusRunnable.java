/*
 * Checks whether the current book is on the bookshelf and applies the answer to the activity on
 * the main thread.
 */
package com.vivo.vreader.novel.listen.activity;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;

public class ShelfStatusRunnable implements Runnable {
    public final NovelListenActivity activity;

    public ShelfStatusRunnable(NovelListenActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        // Nothing is checked without a shelf book.
        if (activity.shelfBook == null) return;
        // The result is kept in a final local so the posted runnable can read it; activity fields
        // are written only inside that runnable.
        final boolean addedToShelf = BookshelfModel.getInstance().findBookByIdAndType(activity.shelfBook.bookId, activity.shelfBook.bookType) != null;
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The button is redrawn only when the flag actually changes, while the
                // add-to-shelf guide gets its eligibility check every time.
                if (activity.addedToShelf != addedToShelf) {
                    activity.addedToShelf = addedToShelf;
                    activity.updateBookshelfButton();
                }

                if (activity.addShelfGuideView != null) {
                    activity.addShelfGuideView.showIfEligible();
                }
            }
        });
    }
}
