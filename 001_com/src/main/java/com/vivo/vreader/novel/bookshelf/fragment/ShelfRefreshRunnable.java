/*
 * Applies a map from book id to teenager type to the bookshelf books, copies the map into the
 * owning fragment's bookStatusMap, and triggers one full list refresh only if any book actually
 * changed.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 书架 - 根据状态表更新书籍标记并刷新列表 */
public final class ShelfRefreshRunnable implements Runnable {
    public final BookshelfContentFragment mOwner;
    /**
     * Raw types: the list must hold ShelfBook and the map must have String keys and Integer
     * values, because run() casts them unchecked.
     */
    public final List mShelfBooks;
    public final Map mStatusMap;

    public ShelfRefreshRunnable(BookshelfContentFragment f, List books, Map map) {
        mOwner = f;
        mShelfBooks = books;
        mStatusMap = map;
    }

    @Override
    public final void run() {
        BookshelfContentFragment f = mOwner;
        List<ShelfBook> list = mShelfBooks;
        Map<String, Integer> map = mStatusMap;
        boolean dirty = false;
        if (!GeneralUtils.isListEmpty(list)) {
            // A null or empty map resets every book to fromType 0 and leaves teenagerType
            // unchanged.
            boolean reset = map == null || map.isEmpty();
            for (ShelfBook book : list) {
                if (reset) {
                    if (book.fromType == 1) {
                        book.fromType = 0;
                        dirty = true;
                    }
                    continue;
                }
                // E.g. the map {b1: 2} with book b1 at fromType 0 and teenagerType 0 sets fromType
                // 1 and teenagerType 2 and marks dirty; a book absent from the map gets fromType
                // 0, and its teenagerType comes from the conversion with 0 as the fallback.
                boolean hasTeenType = map.containsKey(book.bookId);
                int type = NovelUtils.toIntOrDefault(map.get(book.bookId), 0);
                if (book.fromType != (hasTeenType ? 1 : 0)) {
                    book.fromType = hasTeenType ? 1 : 0;
                    dirty = true;
                }
                if (book.teenagerType != type) {
                    book.teenagerType = type;
                    dirty = true;
                }
            }
            if (f.bookStatusMap == null) {
                f.bookStatusMap = new HashMap<>();
            }
            Map<String, Integer> map2 = f.bookStatusMap;
            // Skipped when the fragment already holds this very map, since clearing it would also
            // empty the source before the copy.
            if (map2 != map) {
                map2.clear();
                if (reset == false) {
                    f.bookStatusMap.putAll(map);
                }
            }
        }
        // With an empty book list nothing is updated, bookStatusMap is untouched and no refresh
        // happens.
        if (dirty) {
            BookshelfListController parent = f.readerPage;
            if (parent != null && parent.adapter != null) {
                parent.adapter.notifyDataSetChanged();
            }
        }
    }
}
