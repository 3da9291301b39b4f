/*
 * Turns the numeric result of a bookshelf insert into a success or failure call on a
 * ShelfAddCallback, for the folder import flow.
 */
package com.vivo.vreader.novel.importText.model;

import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;

public class FileDirectoryShelfCallback implements BookshelfModel.AddBookCallback {

    public final ReaderPresenter.ShelfAddCallback listener;

    public FileDirectoryShelfCallback(FileDirectoryModel source, ReaderPresenter.ShelfAddCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(long result) {
        // Only a positive result counts as added; 0 or a negative value goes to onFailure.
        if (result > 0) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
