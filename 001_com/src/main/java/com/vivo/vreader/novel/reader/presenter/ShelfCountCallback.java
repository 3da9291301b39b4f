/*
 * Maps the bookshelf model's add-book result, a row id, to success or failure on a
 * ShelfAddCallback.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;

public final class ShelfCountCallback implements BookshelfModel.AddBookCallback {
    public final ReaderPresenter.ShelfAddCallback callback;

    @Override
    public final void onSuccess(long rowId) {
        // Only positive ids count: a row id of 5 means success, while 0 or -1 means failure.
        if (rowId > 0) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    public ShelfCountCallback(ReaderPresenter.ShelfAddCallback callback) {
        this.callback = callback;
    }
}
