package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.reader.model.ReaderBookItem;

/**
 * Supplies the book name to the page presenter.
 */
public class BookNameProvider implements ReaderPagePresenter.ReaderPageListener {

    public final ReaderPagePresenter presenter;

    public BookNameProvider(ReaderPagePresenter readerPagePresenter) {
        this.presenter = readerPagePresenter;
    }

    public String getBookName() {
        // Returns the model's bookId, not a title. It returns an empty string when no model is
        // set.
        ReaderBookItem readerBookItem = this.presenter.model2;
        return readerBookItem != null ? readerBookItem.bookId : "";
    }
}
