/*
 * When a result arrives, looks up the chapter-end ad presenter that the reader associates with the
 * captured text page and tells it its task is complete. The result object itself is never read.
 */
package com.vivo.vreader.novel.reader.ui.view;

public final class PresenterCallback implements com.vivo.vreader.common.utils.ResultCallback {
    public final com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl reader;
    public final com.vivo.vreader.novel.reader.page.TextPage page;

    public PresenterCallback(com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl readerVar, com.vivo.vreader.novel.reader.page.TextPage textPageVar) {
        reader = readerVar;
        page = textPageVar;
    }

    @Override // com.vivo.vreader.common.utils.ResultCallback
    public final void onResult(Object obj) {
        // If no presenter matches this page, the lookup returns null and the callback does
        // nothing.
        com.vivo.vreader.novel.reader.presenter.ChapterEndAdPresenter presenter = reader.findChapterAdPresenter(page);
        if (presenter != null) {
            presenter.handleTaskComplete();
        }
    }
}
