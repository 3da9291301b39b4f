/*
 * Runs on a worker thread: it looks up the book by id with type 0, then posts to the main thread
 * to set the add button. The button is enabled when no book is found and disabled when one is. The
 * lookup result is held in a final local so the posted Runnable can read it after run returns.
 */
package com.vivo.vreader.novel.reader.presenter.adapter;

import android.widget.TextView;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

/**
 * Checks whether the book is already on the shelf and updates the add button on the main thread.
 */
public class ShelfStateTask implements Runnable {

    public final RecommendBookAdapter adapter;

    public final String bookId;
    public final TextView textView;

    public ShelfStateTask(RecommendBookAdapter adapter1, String str, TextView textView2) {
        adapter = adapter1;
        bookId = str;
        textView = textView2;
    }

    @Override
    public void run() {
        final ShelfBook book = BookshelfModel.getInstance().findBookByIdAndType(bookId, 0);
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Only a null result counts as not on the shelf.
                if (book == null) {
                    RecommendBookAdapter.updateAddShelfButton(adapter, textView, true);
                    return;
                }
                RecommendBookAdapter.updateAddShelfButton(adapter, textView, false);
            }
        });
    }
}
