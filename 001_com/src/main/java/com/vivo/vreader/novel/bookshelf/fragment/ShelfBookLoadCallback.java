/*
 * Runs after a book is added to the shelf. It posts a shelf-changed event on the default EventBus
 * and notifies the history fragment's current list adapter so the list redraws.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;

import java.util.Objects;

public final class ShelfBookLoadCallback implements BookshelfModel.AddBookCallback {
    public final HistoryFragment fragment;

    @Override
    public final void onSuccess(long j) {
        HistoryFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        org.greenrobot.eventbus.EventBus.getDefault().post(new BookshelfFragment.ShelfChangedEvent());
        fragment.currentList.adapter.notifyDataSetChanged();
    }

    public ShelfBookLoadCallback(HistoryFragment fragment) {
        this.fragment = fragment;
    }
}
