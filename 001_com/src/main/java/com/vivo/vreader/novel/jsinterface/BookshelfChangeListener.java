/*
 * Reacts to a successful add to the bookshelf by posting a BookAddedEvent on the default EventBus,
 * so subscribers can refresh. The added book id is not passed on.
 */
package com.vivo.vreader.novel.jsinterface;

import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;

import org.greenrobot.eventbus.EventBus;

public class BookshelfChangeListener implements BookshelfModel.AddBookCallback {
    public BookshelfChangeListener(NovelJsInterface host) {
    }

    @Override
    public void onSuccess(long bookId) {
        EventBus.getDefault().post(new BookshelfFragment.BookAddedEvent());
    }
}
