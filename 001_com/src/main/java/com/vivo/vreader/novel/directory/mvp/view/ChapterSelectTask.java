/*
 * Runnable that tells the directory's host which chapter was picked: on run it reaches the
 * presenter through the owner's directory view callback and passes the presenter's book id and the
 * stored chapter index to the host, doing nothing when no host is set.
 */
package com.vivo.vreader.novel.directory.mvp.view;

import com.vivo.vreader.novel.directory.DirectoryItemListener;
import com.vivo.vreader.novel.directory.mvp.presenter.BaseDirectoryPresenter;

public class ChapterSelectTask implements Runnable {

    public final DirectoryViewAdapterCallback owner;
    public final int chapterIndex;

    public ChapterSelectTask(DirectoryViewAdapterCallback owner,
                             int chapterIndex) {
        this.owner = owner;
        this.chapterIndex = chapterIndex;
    }

    @Override
    public void run() {
        NovelDirectoryView.DirectoryCallback presenterCallback = owner.directoryView.listController.presenterCallback;
        int chapterIndex = this.chapterIndex;
        // 通知宿主选中章节
        BaseDirectoryPresenter presenter = ((BaseDirectoryPresenter.BaseViewCallback) presenterCallback).getPresenter();
        DirectoryItemListener host = presenter.host;
        if (host != null) {
            host.onItemSelected(presenter.bookId, chapterIndex);
        }
    }
}
