/*
 * Runs as a posted task and turns a loaded page list into the presenter's current chapter. Unless
 * the off-shelf view is shown, it hides loading and copies the pages into
 * presenter.currentPageList. It then decorates that same list in a fixed order: chapter report,
 * chapter-end vote page, comments, article-tail pages and page ads. After that, updateChapterPages
 * stores the list. Only then are chapterOrder, chapterLoaded and onChapterReady set, so anything
 * reacting to readiness sees the finished list. Pages are refreshed and load state 2 is set last.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.android.base.log.Logger;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlPresenter;
import com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChapterLoadTask implements Runnable {
    public final ChapterLoadCallback callback;
    public final List<TextPage> pages;
    public final TextChapter chapter;
    public final int chapterOrder;

    public ChapterLoadTask(ChapterLoadCallback callback2, List<TextPage> pages2, TextChapter chapter2, int chapterOrder2) {
        this.callback = callback2;
        this.pages = pages2;
        this.chapter = chapter2;
        this.chapterOrder = chapterOrder2;
    }

    @Override
    public void run() {
        // When the off-shelf view is up, the whole task is skipped, so the loading view and the
        // page list stay as they were.
        if (((ReaderViewImpl) this.callback.presenter.readerView).isOffShelfShown()) {
            Logger.i("NOVEL_ReaderPagePresenter", "isOffShelfStatus");
            return;
        }
        ReaderPagePresenter basePresenter = this.callback.presenter;
        ReaderControlPresenter iDataCallback = basePresenter.readerView;
        boolean z = basePresenter.chapterLoaded;
        ((ReaderViewImpl) iDataCallback).showLoading(false, z);
        // A fresh copy is taken because the following steps insert and remove pages. Iterators of
        // a CopyOnWriteArrayList work on a snapshot, which lets later loops such as the one in
        // setNavigationTimer remove pages while iterating.
        this.callback.presenter.currentPageList = new CopyOnWriteArrayList<>(this.pages);
        this.callback.presenter.updateChapterReport(this.chapter);
        ReaderPagePresenter readerPagePresenter = this.callback.presenter;
        readerPagePresenter.onPreparePages(this.chapter, readerPagePresenter.currentPageList);
        this.callback.presenter.attachChapterComment(this.chapter, this.callback.presenter.currentPageList);
        ReaderPagePresenter readerPagePresenter2 = this.callback.presenter;
        readerPagePresenter2.onAddExtraPages(this.chapter, readerPagePresenter2.currentPageList);

        ReaderPageOrderBasePresenter adPresenter = this.callback.presenter;
        // An ad dropped from these pages is cached under the next chapter position by
        // AnnounceAdCallback, and an added ad clears the current position's cache entry. This
        // callback is also passed in as the page listener, so isPagesReady can be consulted.
        adPresenter.pageAdManager.addAd(this.chapter, adPresenter.currentPageList, false, adPresenter.roundCounter,
                new AnnounceAdCallback(this), this.callback, false);

        this.callback.presenter.updateChapterPages(this.chapter, this.callback.presenter.currentPageList);

        ReaderPagePresenter readerPagePresenter3 = this.callback.presenter;
        readerPagePresenter3.currentChapterOrder = this.chapterOrder;
        // chapterLoaded must be true before onChapterReady, because isListenInvalid and
        // updateChapters check it.
        readerPagePresenter3.chapterLoaded = true;
        readerPagePresenter3.onChapterReady();
        this.callback.presenter.pagePresenter.setNightModeEnabled(false);
        this.callback.presenter.refreshPages(this.callback.refresh);
        this.callback.presenter.pageState = 2;
        this.callback.presenter.refreshBookmark(false);
    }
}
