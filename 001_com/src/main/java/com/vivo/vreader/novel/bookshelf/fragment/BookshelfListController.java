/*
 * Keeps the bookshelf list's data and view references together and rebuilds the adapter's rows
 * from them. refreshList lays out the daily items first, then the books in books, then one
 * trailing EmptyItem, tells the owning fragment whether to show content or the empty page, and
 * picks a full or ranged notify. updateHighlight moves the playing-book mark from the row matching
 * the adapter's playingBookKey to the row matching keyword, using two partial rebinds. Both
 * methods read and write the adapter's items and playingBookKey directly.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.novel.bookshelf.adapter.BookshelfListAdapter;
import com.vivo.vreader.novel.bookshelf.adapter.SelectableState;
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBookGroup;
import com.vivo.vreader.novel.bookshelf.adapter.bean.EmptyItem;
import com.vivo.vreader.novel.bookshelf.adapter.bean.TypedItem;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.mvp.view.ShelfViewMarker;
import com.vivo.vreader.novel.bookshelf.view.NovelGridLayoutManager;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookshelfListController {
    /** 列表数据源对象 */
    public List<ShelfBook> books = new ArrayList<>();
    /** 当前播放书籍的 id */
    public String keyword;
    /** 书架模式 */
    public int mode;
    public RecyclerView.OnScrollListener scrollListener;
    /** 布局管理器 */
    public NovelGridLayoutManager layoutManager;
    /** 列表的适配器 */
    public BookshelfListAdapter adapter;
    /** 此框架的rv列表对象 */
    public RecyclerView recyclerView;

    /**
     * Only stores the references; nothing here attaches the adapter, layout manager or scroll
     * listener to the view.
     */
    public BookshelfListController(int mode, RecyclerView rv, BookshelfListAdapter adapter, NovelGridLayoutManager layoutManager, RecyclerView.OnScrollListener scrollListener) {
        this.mode = mode;
        this.recyclerView = rv;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.scrollListener = scrollListener;
    }

    /** 当前书架是否为编辑模式 */
    public boolean isEditMode() {
        // Mode 1 is edit mode; any other value counts as normal browsing, where updateHighlight is
        // allowed to run.
        return mode == 1;
    }

    /** 刷新列表内容 */
    public void refreshList() {
        BookshelfListAdapter adapter = this.adapter;
        List<ShelfBook> bookList = this.books;
        // The daily items must be a non-null list, because they are added and sized below without
        // a null check.
        List<TypedItem> dailyList = adapter.getDailyItems();
        // The size is taken before clearing and compared at the end to choose between a full and a
        // ranged notify.
        int oldItemCount = adapter.items.size();
        adapter.items.clear();
        boolean bookListEmpty = GeneralUtils.isListEmpty(bookList);
        boolean dailyListEmpty = true;
        // With no books, the daily section alone decides emptiness: it counts as content only if
        // it holds at least one DailyBookGroup.
        if (bookListEmpty) {
            if (GeneralUtils.isListEmpty(dailyList)) {
                // The items were just cleared, so a full notify is needed to drop the old rows
                // before returning.
                adapter.notifyDataSetChanged();
                // The cast requires viewCallback to be a BookshelfContentFragment.
                ShelfViewMarker callback = adapter.viewCallback;
                if (callback != null) {
                    ((BookshelfContentFragment) callback).showEmptyPage();
                }
                return;
            }
            for (TypedItem item : dailyList) {
                if (item instanceof DailyBookGroup) {
                    dailyListEmpty = false;
                    break;
                }
            }
        }
        // Daily items always come first, so book rows start at index dailyList.size().
        adapter.items.addAll(dailyList);
        if (!bookListEmpty) {
            adapter.items.addAll(bookList);
        }
        // dailyListEmpty only changes in the no-books branch, so whenever books are present this
        // is false.
        boolean isEmptyAll = bookListEmpty && dailyListEmpty;
        // In the all-empty case the daily items still stay in items while the empty page is shown;
        // otherwise a trailing EmptyItem is appended after the books.
        if (isEmptyAll) {
            ShelfViewMarker callback = adapter.viewCallback;
            if (callback != null) {
                ((BookshelfContentFragment) callback).showEmptyPage();
            }
        } else {
            // 内容插入空布局
            adapter.items.addAll(Collections.singleton(new EmptyItem()));
            ShelfViewMarker callback = adapter.viewCallback;
            if (callback != null) {
                ((BookshelfContentFragment) callback).showContent();
            }
        }
        // Ads are refreshed after the rows are rebuilt and before the size comparison below.
        adapter.refreshAd(true, false);
        // With daily items present and the item count unchanged, notification starts at index
        // dailyList.size(), just past them, and runs to the end of the list.
        int dailySizeCache = dailyList.size();
        // E.g. 2 daily items, 5 books and the EmptyItem give 8 rows; if there were also 8 before,
        // notifyItemRangeChanged(2, 6) rebinds rows 2 to 7. Any size change, or no daily items,
        // falls back to notifyDataSetChanged.
        if (dailySizeCache == 0 || oldItemCount != adapter.items.size()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeChanged(dailySizeCache, adapter.items.size() - dailySizeCache);
        }
    }
    /** 刷新列表中当前播放书籍的状态UI */
    public void updateHighlight() {
        // In edit mode playingBookKey is left as it is, so the next call outside edit mode still
        // compares against the old key.
        if (isEditMode()) {
            return;
        }
        BookshelfListAdapter adapter = this.adapter;
        String targetKey = this.keyword;
        // An equal key, including both null, means the rows already show the right state.
        if (TextUtils.equals(adapter.playingBookKey, targetKey)) {
            return;
        }
        int changeTo = -1;
        int changeBack = -1;
        for (int index = 0; index < adapter.items.size(); index++) {
            TypedItem item = adapter.items.get(index);
            if (!(item instanceof ShelfBook)) {
                continue;
            }
            ShelfBook book = (ShelfBook) item;
            // Only books of bookType 3 take part in the highlight; all other rows are skipped.
            if (book.bookType != 3) {
                continue;
            }
            // Only the first match counts, and an empty key never matches, so an empty keyword
            // just clears the old row.
            if (changeBack == -1 && !TextUtils.isEmpty(adapter.playingBookKey)
                    && TextUtils.equals(adapter.playingBookKey, book.bookId)) {
                changeBack = index;
            }
            if (changeTo == -1 && !TextUtils.isEmpty(targetKey)
                    && TextUtils.equals(targetKey, book.bookId)) {
                changeTo = index;
            }
        }
        // The key is stored before the notifications, so the adapter already holds the new key
        // when either row is rebound.
        adapter.playingBookKey = targetKey;
        SelectableState payload = new SelectableState();
        payload.checked = true;
        // E.g. the old key at index 4 and the new one at index 7 give partial rebinds of rows 4
        // and 7 with the same payload; a key without a matching row skips its notify.
        if (changeBack != -1) {
            adapter.notifyItemChanged(changeBack, payload);
        }
        if (changeTo != -1) {
            adapter.notifyItemChanged(changeTo, payload);
        }
    }
}
