/*
 * Background half of loading the current chapter: it takes the chapter the presenter points at and
 * reads and paginates it with readPageContent off the main thread. It then posts the pages, with
 * that chapter, to LoadCurrentPageCallback on the main thread.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.reader.page.TextChapter;

public class LoadCurrentPageTask implements Runnable {
    public final LocalBookReaderPresenter presenter;
    public final boolean force;

    public LoadCurrentPageTask(LocalBookReaderPresenter localBookReaderPresenter, boolean z) {
        this.presenter = localBookReaderPresenter;
        this.force = z;
    }

    @Override
    public void run() {
        TextChapter chapter = this.presenter.getPageFactory();
        ThreadManager.getInstance().postToMainThread(new LoadCurrentPageCallback(this, chapter, LocalBookReaderPresenter.readPageContent(this.presenter, chapter)));
    }
}
