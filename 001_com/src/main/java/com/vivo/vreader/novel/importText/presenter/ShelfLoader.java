/*
 * Runnable that the TextImportPresenter constructor posts to a handler thread; it loads the
 * bookshelf's type-2 book ids into shelfBookNames.
 */
package com.vivo.vreader.novel.importText.presenter;

import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;

/**
 * 预拉取
 */
public class ShelfLoader implements Runnable {
    public final TextImportPresenter presenter;

    public ShelfLoader(TextImportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.shelfBookNames = BookshelfModel.getInstance().getAllBookIdByBookType(2);
    }
}
