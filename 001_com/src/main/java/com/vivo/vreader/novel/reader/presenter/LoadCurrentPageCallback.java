/*
 * Finishes a current-chapter load on the main thread. It takes the pages that LoadCurrentPageTask
 * built in the background and installs them as the current list. It then marks the view as loaded,
 * sets page state 2 and pageLoaded, and redraws.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoadCurrentPageCallback implements Runnable {
    public final LoadCurrentPageTask task;
    public final TextChapter chapter;
    public final List pages;

    public LoadCurrentPageCallback(LoadCurrentPageTask loadCurrentPageTask, TextChapter textChapter, List list) {
        this.task = loadCurrentPageTask;
        this.chapter = textChapter;
        this.pages = list;
    }

    @Override
    public void run() {
        // The presenter may have moved to another chapter while the pages were built, so a
        // mismatched order drops this stale result.
        if (this.task.presenter.getPageFactory().order != this.chapter.order) {
            return;
        }
        ((ReaderViewImpl) this.task.presenter.readerView).showLoading(false, this.task.presenter.pageLoaded);
        this.task.presenter.currentPageList = new CopyOnWriteArrayList(this.pages);
        this.task.presenter.currentChapterOrder = this.chapter.order;
        this.task.presenter.showLoadingError();
        ((ReaderViewImpl) this.task.presenter.readerView).isLoadingFinished = true;
        this.task.presenter.onChapterReady();
        this.task.presenter.pagePresenter.setNightModeEnabled(false);
        this.task.presenter.pageState = 2;
        this.task.presenter.pageLoaded = true;
        this.task.presenter.refreshPages(false);
    }
}
