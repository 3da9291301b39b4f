/*
 * Runs when the incentive download dialog is dismissed. It looks up the chapter-end ad presenter
 * for the hub's current page and, when task gold is available, tells that presenter the task is
 * complete.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.reader.dialog.view.IncentiveDownloadDialog;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlPresenter;
import com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl;

public final class DialogConfirmListener implements IncentiveDownloadDialog.DismissCallback {
    public final ReaderEventHub hub;

    @Override
    public final void onDismissed() {
        ReaderEventHub readerEventHub = this.hub;
        ReaderControlPresenter readerControlPresenter = readerEventHub.readerView;
        // Without a reader view there is no page to update, so the dismissal is ignored.
        if (readerControlPresenter != null) {
            TextPage currentPage = readerEventHub.currentPage;
            ChapterEndAdPresenter chapterEndAdPresenter = ((ReaderViewImpl) readerControlPresenter).getChapterAdPresenter(currentPage);
            // getChapterAdPresenter may return null, and a gold total of zero or less leaves the
            // task untouched.
            if (NovelUtils.getTotalGoldForTasks() > 0 && chapterEndAdPresenter != null) {
                chapterEndAdPresenter.handleTaskComplete();
            }
        }
    }

    public DialogConfirmListener(ReaderEventHub readerEventHub) {
        this.hub = readerEventHub;
    }
}
