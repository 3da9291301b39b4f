/*
 * Performs one bookshelf update for the book open in the reader, choosing by the presenter's
 * isAddedToShelf flag between saving a new record and refreshing the shelf.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;

public class BookshelfAddRunnable implements Runnable {
    public final ReaderPresenter presenter;
    public final BookRecord bookBean;
    public final boolean showTip;

    public BookshelfAddRunnable(ReaderPresenter presenter, BookRecord bookBean, boolean showTip) {
        this.presenter = presenter;
        this.bookBean = bookBean;
        this.showTip = showTip;
    }

    @Override
    public void run() {
        if (!presenter.isAddedToShelf) {
            // The key is the presenter's current book id, not an id read from bookBean.
            BookshelfModel.getInstance().saveBookRecord(presenter.getBookItem().bookId, this.bookBean.toJson(), "0");
        } else if (presenter.checkReadRecord(this.bookBean, this.showTip)) {
            // Only a true result from checkReadRecord posts the refresh event; showTip is passed
            // straight through to that check.
            org.greenrobot.eventbus.EventBus.getDefault().post(new BookshelfFragment.RefreshEvent());
        }
    }
}
