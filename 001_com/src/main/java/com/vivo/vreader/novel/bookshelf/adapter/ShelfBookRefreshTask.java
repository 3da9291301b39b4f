/*
 * Removes books from the bookshelf as a Runnable, first clearing one book's recommend flag when
 * that book is shown in a list-style holder. The flag changes both on the object and, by row id,
 * through NovelUtils, before the adapter's view callback removes the given books.
 */
package com.vivo.vreader.novel.bookshelf.adapter;

import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.BookListItemHolder;
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.BookShelfItemViewHolder;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfContentFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import java.util.List;

public class ShelfBookRefreshTask implements Runnable {

    public final BookshelfListAdapter adapter;
    public final BookShelfItemViewHolder holder;
    public final ShelfBook book;
    public final List books;

    public ShelfBookRefreshTask(BookshelfListAdapter adapter, BookShelfItemViewHolder holder,
                                ShelfBook book, List books) {
        this.adapter = adapter;
        this.holder = holder;
        this.book = book;
        this.books = books;
    }

    @Override
    public void run() {
        // Only a list-item holder with a recommended book changes the flag; in every case the
        // books are then removed through the view callback, which the cast requires to be a
        // BookshelfContentFragment.
        if (holder instanceof BookListItemHolder && book.isRecommend) {
            // 取消推荐标记，并更新数据库
            book.isRecommend = false;
            NovelUtils.updateRecommendStatus(book.rowId, false);
        }
        ((BookshelfContentFragment) adapter.viewCallback).removeBooks(books);
    }

}
