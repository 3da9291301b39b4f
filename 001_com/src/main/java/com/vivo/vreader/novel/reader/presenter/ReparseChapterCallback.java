/*
 * Applies re-paginated pages on the main thread. It replaces the presenter's current page list and
 * re-finds the current page in the new layout according to the task's mode. It then shows the
 * visible pages, sets page state 2, and refreshes the page views and chapter UI.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.android.tools.r8.a_2;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReparseChapterCallback implements Runnable {
    public final ReparseChapterTask task;
    public final List pages;

    public ReparseChapterCallback(ReparseChapterTask reparseChapterTask, List list) {
        this.task = reparseChapterTask;
        this.pages = list;
    }

    @Override
    public void run() {
        this.task.presenter.currentPageList = new CopyOnWriteArrayList(this.pages);
        a_2.l(a_2.newStringBuilder("reparseCurChapter: mCurPage is null "), this.task.presenter.currentPage == null,
                "NOVEL_ReaderPageLocalPresenter");
        // The page is re-found only when one was shown before and the new list has pages;
        // otherwise the old currentPage object stays. Mode 1 keeps the same word offset, mode 0
        // rebuilds the page from the saved record, and any other mode keeps the old page.
        if (!(this.task.presenter.currentPage == null || CommonUtils.isListEmpty(this.task.presenter.currentPageList))) {
            if (this.task.mode == 1) {
                this.task.presenter.currentPage = this.task.presenter.findPageByWordOffset(this.task.presenter.currentPage.startWordOffset, false);
            } else if (this.task.mode == 0) {
                this.task.presenter.currentPage = this.task.presenter.createCurrentPage();
            }
        }
        ((ReaderViewImpl) this.task.presenter.readerView).isLoadingFinished = true;
        ((ReaderViewImpl) this.task.presenter.readerView).showPages(this.task.presenter.getVisiblePages(), false);
        this.task.presenter.pageState = 2;
        this.task.presenter.refreshPageViews();
        this.task.presenter.updateChapterUi();
    }
}
