/*
 * Request payload for push sync: a source, a sync type and a list of BookItem entries that Gson
 * serializes under their SerializedName keys. The factory methods turn bookshelf or history
 * records into BookItems and return null for records of bookType 2 or with an empty bookId. When
 * addBookBean meets a book whose bookType and bookId are already listed, it keeps whichever entry
 * has the later lastReadTime.
 */
package com.vivo.vreader.novel.push;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushParamsBean implements Serializable {
    // 0.书架 1.浏览历史
    public static final int FROM_BOOKSHELF = 0;
    public static final int FROM_BROWSE_HISTORY = 1;
    // 同步类型(0-增量同步 1-全量同步 2-删除)
    public static final int TYPE_ADD = 0;
    public static final int TYPE_FULL_SYNC = 1;
    public static final int TYPE_DELETE = 2;

    @SerializedName("from")
    public int mFrom = -1;

    @SerializedName("syncType")
    public int mSyncType = -1;

    /** shelf_book除去type = 2 */
    @SerializedName("bookList")
    public List<BookItem> mBookList;

    public PushParamsBean() {

    }

    public PushParamsBean(int from, List<BookItem> books) {
        mFrom = from;
        mBookList = books;
    }

    public PushParamsBean(int from, List<BookItem> books, int syncType) {
        mFrom = from;
        mBookList = books;
        mSyncType = syncType;
    }

    /**
     * Null books, such as those the factories reject, are ignored. The list is created here when
     * missing, so the no-argument constructor's null list still works.
     */
    public void addBookBean(BookItem book) {
        if (book == null) {
            return;
        }
        if (mBookList == null) {
            mBookList = new ArrayList<>();
        }
        if (!contains(book)) {
            mBookList.add(book);
        }
    }

    /**
     * Returns true only when a matching entry is at least as recent. An older match is removed and
     * false is returned, so addBookBean appends the newer one. Example: the list holds book A,
     * type 0, time 5; adding A at time 9 replaces it, while adding A at time 3 leaves it. Only the
     * first match is examined.
     */
    public boolean contains(BookItem book) {
        if (book == null) {
            return false;
        } else if (mBookList == null || mBookList.isEmpty()) {
            return false;
        }
        for (Iterator<BookItem> it = mBookList.iterator(); it.hasNext(); ) {
            BookItem listBookItem = it.next();
            if (book.bookType == listBookItem.bookType
                    && book.bookId.equals(listBookItem.bookId)) {
                if (listBookItem.lastReadTime >= book.lastReadTime) {
                    return true;
                } else {
                    it.remove();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * BookItem is a non-static inner class, so each instance is tied to an enclosing
     * PushParamsBean; the create methods build it that way. The constructor's bookType of 0 is
     * overwritten by both factories.
     */
    public class BookItem {
        @SerializedName("bookId")
        public String bookId = "";
        @SerializedName("bookType")
        public int bookType = -1;
        @SerializedName("lastReadTime")
        public long lastReadTime = -1L;

        public BookItem(String id) {
            bookId = id;
            bookType = 0;
        }
    }

    /**
     * mBookList must be non-null here, because the ArrayList copy constructor throws on null. The
     * copy has its own list that shares the same BookItem objects.
     */
    public PushParamsBean copy() {
        PushParamsBean bean = new PushParamsBean();
        bean.mFrom = mFrom;
        bean.mSyncType = mSyncType;
        bean.mBookList = new ArrayList<>(mBookList);
        return bean;
    }

    public BookItem createBookBean(ShelfBook shelfBook) {
        // A bookType of 2 yields null, which addBookBean skips.
        if (shelfBook.bookType != 2) {
            return createStoreBookBean(shelfBook);
        }
        return null;
    }

    public BookItem createHistoryBookBean(BookHistoryItem bookHistory) {
        BookItem book = null;
        if (bookHistory == null) {
            return null;
        }
        // An item becomes a BookItem only when its bookType is not 2 and its bookId is non-empty;
        // lastReadTime is taken from the item's updateTime.
        if (bookHistory.bookType != 2 && !TextUtils.isEmpty(bookHistory.bookId)) {
            book = new BookItem(bookHistory.bookId);
            book.bookType = bookHistory.bookType;
            book.lastReadTime = bookHistory.updateTime;
        }
        return book;
    }

    public BookItem createStoreBookBean(ShelfBook shelfBook) {
        BookItem book = null;
        String bookName = shelfBook.title;
        String bookId = shelfBook.bookId;
        String lastReadTimeStr = shelfBook.lastReadTime;
        if (!TextUtils.isEmpty(bookId)) {
            book = new BookItem(bookId);
            book.bookType = shelfBook.bookType;
            if (!TextUtils.isEmpty(lastReadTimeStr)) {
                // Long.decode reads decimal, hex with a 0x or # prefix, and octal with a leading
                // 0, so "012" gives 10. A malformed string throws NumberFormatException, which is
                // not caught here.
                book.lastReadTime = Long.decode(lastReadTimeStr);
            }
        }
        return book;
    }
}
