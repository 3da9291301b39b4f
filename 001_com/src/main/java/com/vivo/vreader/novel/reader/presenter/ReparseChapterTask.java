/*
 * Background half of re-paginating the current chapter: it builds the pages of the chapter the
 * presenter points at with readPageContent. It then posts them to ReparseChapterCallback on the
 * main thread, which reads mode from this task.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.reader.page.TextChapter;

public class ReparseChapterTask implements Runnable {
    public final LocalBookReaderPresenter presenter;
    public final int mode;

    public ReparseChapterTask(LocalBookReaderPresenter localBookReaderPresenter, int i) {
        this.presenter = localBookReaderPresenter;
        this.mode = i;
    }

    @Override
    public void run() {
        TextChapter chapter = this.presenter.getPageFactory();
        ThreadManager.getInstance().postToMainThread(new ReparseChapterCallback(this, LocalBookReaderPresenter.readPageContent(this.presenter, chapter)));
    }
}
