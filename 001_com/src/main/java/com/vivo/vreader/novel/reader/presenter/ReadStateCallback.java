/*
 * Shelf-add callback for the reader menu. On success it marks the presenter as shelved, refreshes
 * the add-to-shelf state, posts a bookshelf update event and shows the listen prompt. Failure does
 * nothing.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;

import org.greenrobot.eventbus.EventBus;

public class ReadStateCallback implements ReaderPresenter.ShelfAddCallback {
    public final ReaderMenuListener listener;

    public ReadStateCallback(ReaderMenuListener readerMenuListener) {
        this.listener = readerMenuListener;
    }

    @Override
    public void onSuccess() {
        ReaderPresenter readerBasePresenter = this.listener.presenter;
        readerBasePresenter.isAddedToShelf = true;
        readerBasePresenter.refreshAddShelfState();
        EventBus.getDefault().post(new BookshelfFragment.BookshelfUpdateEvent());
        this.listener.presenter.showListenPrompt();
    }

    @Override
    public void onFailure() {
    }
}
