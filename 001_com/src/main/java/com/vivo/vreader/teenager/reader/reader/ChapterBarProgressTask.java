/*
 * Runnable that sets the owning presenter's menu chapter bar to the presenter's chapterIndex,
 * which is read when the task runs rather than when it is created.
 */
package com.vivo.vreader.teenager.reader.reader;

public final class ChapterBarProgressTask implements Runnable {

    public final TeenagerReaderPresenter mOwner;

    public ChapterBarProgressTask(TeenagerReaderPresenter owner) {
        mOwner = owner;
    }

    @Override
    public final void run() {
        TeenagerReaderPresenter owner = mOwner;
        owner.menuView.setChapterBarProgress(owner.chapterIndex);
    }
}
