/*
 * Defers applying a saved reading record: it keeps the presenter and the record, and calls
 * applyReadRecord with them when run.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.reader.model.bean.BookRecord;

public class ChapterLoadRunnable implements Runnable {
    public final ReaderPresenter presenter;
    public final BookRecord item;

    public ChapterLoadRunnable(ReaderPresenter presenter, BookRecord item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void run() {
        presenter.applyReadRecord(item);
    }
}
