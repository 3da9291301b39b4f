/*
 * Runs on the main thread after the directory's download flags change, and tells the directory
 * list adapter to redraw its rows. Each link from the directory view to the adapter is checked for
 * null, so a view that has not been built yet is skipped.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.widget.BaseAdapter;

import com.vivo.vreader.novel.directory.mvp.presenter.BaseDirectoryPresenter;
import com.vivo.vreader.novel.directory.mvp.view.DirectoryView;
import com.vivo.vreader.novel.directory.mvp.view.NovelDirectoryView;

public final class DirectoryAdapterRefresher implements Runnable {
    public final ReaderPresenter.DirectoryHolder owner;

    @Override
    public final void run() {
        ReaderPresenter.DirectoryHolder owner = this.owner;
        // The directory presenter must be a BaseDirectoryPresenter, or this cast throws.
        NovelDirectoryView view = ((BaseDirectoryPresenter) owner.presenter.directoryPresenter).view;
        if (view != null) {
            DirectoryView listController = view.listController;
            if (listController != null) {
                BaseAdapter baseAdapter = listController.adapter;
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public DirectoryAdapterRefresher(ReaderPresenter.DirectoryHolder owner) {
        this.owner = owner;
    }
}
