package com.vivo.vreader.novel.reader.ui.view;

import com.vivo.vreader.common.utils.ResultCallback;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.ChapterEndAdPresenter;

/**
 * Account-check callback bound to one chapter-tail page: when the reward tasks are refreshed, the
 * chapter-end ad presenter of that page is told that its task completed.
 */
public final class AdTaskCallback implements ResultCallback {

    public final ReaderViewImpl readerView;
    public final TextPage page;

    public AdTaskCallback(ReaderViewImpl readerView, TextPage page) {
        this.readerView = readerView;
        this.page = page;
    }

    @Override
    public final void onResult(Object result) {
        if (readerView == null) {
            return;
        }
        ChapterEndAdPresenter presenter = readerView.getChapterAdPresenter(page);
        if (presenter != null) {
            presenter.handleTaskComplete();
        }
    }
}
