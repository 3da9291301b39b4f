/*
 * Main-thread task that redraws the directory list and then resets the menu's download progress to
 * 0 with the flag true.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.widget.BaseAdapter;

import com.vivo.vreader.novel.directory.mvp.presenter.BaseDirectoryPresenter;
import com.vivo.vreader.novel.directory.mvp.presenter.DirectoryPresenter;
import com.vivo.vreader.novel.directory.mvp.view.DirectoryView;
import com.vivo.vreader.novel.directory.mvp.view.NovelDirectoryView;

public final class RefreshDirectoryRunnable implements Runnable {
    public final ReaderPresenter presenter;

    @Override
    public final void run() {
        ReaderPresenter readerBasePresenter = this.presenter;
        DirectoryPresenter directoryPresenter = readerBasePresenter.directoryPresenter;
        // Each link from presenter to view, list controller and adapter may be null. A missing
        // link skips only the redraw, and the progress reset below still runs.
        if (directoryPresenter != null) {
            // The cast requires the directory presenter to be a BaseDirectoryPresenter.
            NovelDirectoryView novelDirectoryView = ((BaseDirectoryPresenter) directoryPresenter).view;
            if (novelDirectoryView != null) {
                DirectoryView directoryView = novelDirectoryView.listController;
                if (directoryView != null) {
                    BaseAdapter adapter = directoryView.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        readerBasePresenter.menuView.setDownloadProgress(true, 0);
    }

    public RefreshDirectoryRunnable(ReaderPresenter readerBasePresenter) {
        this.presenter = readerBasePresenter;
    }
}
