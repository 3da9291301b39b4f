package com.vivo.vreader.novel.reader.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.model.ReaderModel;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderPresenterContract;

/**
 * The online reader for a book opened from a web page (one reading session, sessionId): the
 * page's shelf book becomes the book read, and the entry (enterType, from a browser search) is
 * kept for the reports.
 */
public class ReaderSessionPresenter extends NovelReaderPresenter implements ReaderPresenterContract {
    public final View rootView;
    public final FrameLayout contentView;
    public String enterType;
    public boolean fromBrowserSearch;

    public ReaderSessionPresenter(View rootView, ReaderPresenter.ReaderHost host, FrameLayout contentView) {
        super(host);
        this.rootView = rootView;
        this.contentView = contentView;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public void setFromBrowserSearch(boolean fromBrowserSearch) {
        this.fromBrowserSearch = fromBrowserSearch;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public ReaderModel getModel() {
        return bookItem instanceof ReaderModel ? (ReaderModel) bookItem : null;
    }

    @Override
    public void onReadModelChanged(ReaderBookItem item) {
        if (item instanceof ReaderModel) {
            ReaderModel model = (ReaderModel) item;
            if (model.book == null) {
                model.book = model.shelfBook;
            }
            if (TextUtils.isEmpty(model.bookId) && model.shelfBook != null) {
                model.bookId = model.shelfBook.bookId;
            }
        }
        super.onReadModelChanged(item);
    }
}
