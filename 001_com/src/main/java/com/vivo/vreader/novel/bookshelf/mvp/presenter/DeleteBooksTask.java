/*
 * Deletes the given books through the model and refreshes the shelf. A BookshelfChangedEvent goes
 * to EventBus only when deleteBooksAndSync returns true, but the list is reread and passed to
 * updateView in every case, directly on whichever thread runs this task.
 */
package com.vivo.vreader.novel.bookshelf.mvp.presenter;

import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Set;

/**
 * 删除书籍任务
 */
public class DeleteBooksTask implements Runnable {
    public final BookshelfPresenter presenter;
    public final Set toDelete;

    public DeleteBooksTask(BookshelfPresenter presenter, Set toDelete) {
        this.presenter = presenter;
        this.toDelete = toDelete;
    }

    @Override
    public void run() {
        if (presenter.model.deleteBooksAndSync(toDelete)) {
            EventBus.getDefault().post(new BookshelfFragment.BookshelfChangedEvent());
        }
        List<ShelfBook> list = presenter.model.getAllBooks();
        presenter.updateView(list);
    }
}
