/*
 * Runnable that adds the activity's current book through BookshelfModel.addBookWithOptions,
 * passing false and the given inShelf flag. It turns the numeric result into success or failure on
 * the supplied shelf callback.
 */
package com.vivo.vreader.novel.listen.activity;

import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;

public class LoadShelfStatusRunnable implements Runnable {
    public final NovelListenActivity activity;
    public final boolean inShelf;
    public final ReaderPresenter.ShelfAddCallback callback;

    public LoadShelfStatusRunnable(NovelListenActivity activity, boolean inShelf, ReaderPresenter.ShelfAddCallback callback) {
        this.activity = activity;
        this.inShelf = inShelf;
        this.callback = callback;
    }

    @Override
    public void run() {
        BookshelfModel.getInstance().addBookWithOptions(activity.shelfBook, false, inShelf, new BookshelfModel.AddBookCallback() {
            @Override
            public void onSuccess(long result) {
                // Only a positive result counts as success; 0 or a negative value goes to
                // onFailure. The callback must not be null.
                if (result > 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
