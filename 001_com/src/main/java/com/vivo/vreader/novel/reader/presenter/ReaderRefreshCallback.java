/*
 * When fired, finds the chapter-end ad presenter for the reader's current page and tells it that a
 * task has completed; the result argument is ignored.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.common.utils.ResultCallback;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlPresenter;
import com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl;

public final class ReaderRefreshCallback implements ResultCallback {

    public final ReaderPresenter host;

    public ReaderRefreshCallback(ReaderPresenter host) {
        this.host = host;
    }

    @Override
    public final void onResult(Object captain) {
        ReaderPresenter host = this.host;

        ReaderControlPresenter readerView = host.readerView;
        if (readerView == null) {
            return;
        }
        TextPage currentPage = host.contentPresenter.getCurrentPage();
        // Assumes readerView is a ReaderViewImpl; if no ad presenter matches the current page,
        // nothing happens.
        ChapterEndAdPresenter recycler
                = ((ReaderViewImpl) readerView).getChapterAdPresenter(currentPage);
        if (recycler != null) {
            recycler.handleTaskComplete();
        }
    }
}
