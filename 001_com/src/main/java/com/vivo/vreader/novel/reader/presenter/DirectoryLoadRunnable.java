/*
 * Updates the download flags of the directory entries for a book that is on the shelf. The result
 * goes into the presenter's isInitDone, and a true result posts a DirectoryAdapterRefresher to the
 * main thread so the list shows the new flags. Books not on the shelf are left alone.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirModel;

public final class DirectoryLoadRunnable implements Runnable {
    public final ReaderPresenter.DirectoryHolder owner;

    @Override
    public final void run() {
        try {
            if (owner.presenter.isAddedToShelf) {
                ReaderPresenter presenter = owner.presenter;
                String novelId = presenter.getNovelId();
                // A book item with no download catalogue passes null; a false result leaves the
                // list as it is.
                presenter.isInitDone = NovelStoreDirModel.updateDownloadFlags(novelId, owner.presenter.dirItems,
                        owner.presenter.getBookItem() != null ? owner.presenter.getBookItem().downloadCatalogue : null);
                if (owner.presenter.isInitDone) {
                    // The adapter is touched only on the main thread, through ThreadManager's
                    // post.
                    ThreadManager.getInstance().postToMainThread(new DirectoryAdapterRefresher(owner));
                }
            }
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    public DirectoryLoadRunnable(ReaderPresenter.DirectoryHolder owner) {
        this.owner = owner;
    }
}
