/*
 * Runnable that loads the bookshelf model's book ids for type 2 into the shelfBookNames field of
 * the given FileDirectoryPresenter.
 */
package com.vivo.vreader.novel.importText.presenter;

import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;

/**
 * 预拉取本地书籍
 */
public class ImportShelfLoader implements Runnable {
    public final FileDirectoryPresenter target;

    public ImportShelfLoader(FileDirectoryPresenter target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.shelfBookNames = BookshelfModel.getInstance().getAllBookIdByBookType(2);
    }
}
