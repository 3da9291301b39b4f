package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.reader.model.ReaderBookItem;

/**
 * Supplies the book id of the page presenter to the stay-time reports.
 */
public class BookNameProvider implements ReaderPagePresenter.ReaderPageListener {

    public final ReaderPagePresenter presenter;

    public BookNameProvider(ReaderPagePresenter readerPagePresenter) {
        this.presenter = readerPagePresenter;
    }

    public String getBookId() {
        // Returns the model's bookId, or an empty string when no model is set.
        ReaderBookItem readerBookItem = this.presenter.model2;
        return readerBookItem != null ? readerBookItem.bookId : "";
    }
}
