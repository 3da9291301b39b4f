/*
 * One book row of the reading history list. It holds the fields read from the history table and
 * reports view type 2 so the adapter can tell it apart from date headers. It can turn itself into
 * a ShelfBook for opening the book, or into a JSONObject for other code. Identity rests on bookId
 * alone, so equals and hashCode treat two rows of the same book as one item whatever their other
 * fields hold.
 */
package com.vivo.vreader.novel.ui.module.history.bean;

import android.text.TextUtils;

import com.vivo.vreader.common.utils.JsonUtils;

import java.util.Objects;

import org.json.JSONException;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import org.json.JSONObject;

public class BookHistoryItem implements HistoryItem {
    public long id;
    public String bookId;
    public String title;
    public String author;
    public String coverUrl;
    public String bookUrl;
    public String latestChapter;
    public boolean isSelected;
    public boolean inBookShelf;
    public int bookType;
    /**
     * 阅读位置，JSON 格式
     */
    public String progressChapter;
    //看书进度
    public int readProgress;
    /**
     * Last read time. toShelfBook passes it on as a decimal string, so 1234 becomes "1234".
     */
    public long updateTime;
    public boolean isFree;
    //具体的免费类型
    public int freeType;

    /**
     * 网页版书籍封面类型
     */
    public int webCoverType;

    public String webReaderUrl;

    /**
     * 书籍来源
     */
    public int fromType;

    public String chapterName;

    /** Domain of the last read page (history table column last_domain). */
    public String lastDomain;

    /** Source the book was opened from (history table column from_source). */
    public String fromSource;

    /**
     * The book as a shelf entry, for opening it from the history: id, title, author, cover, type,
     * reading progress (pageOffset), latest chapter, free type and last read time.
     */
    public ShelfBook toShelfBook() {
        ShelfBook book = new ShelfBook(bookId);
        book.title = title;
        book.author = author;
        book.cover = coverUrl;
        book.bookType = bookType;
        book.pageOffset = progressChapter;
        book.latestChapterName = latestChapter;
        book.freeType = freeType;
        book.lastReadTime = String.valueOf(updateTime);
        return book;
    }

    /**
     * True only when bookType is 3 or 4. Every other value, including 0, gives false.
     */
    public boolean isSpecialType() {
        return bookType == 3
                || bookType == 4;
    }

    /**
     * View type 2 marks book rows, while DateHeaderItem returns 1 for header rows.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bookId", bookId);
            jsonObject.put("title", title);
            jsonObject.put("author", author);
            jsonObject.put("coverUrl", coverUrl);
            jsonObject.put("webCoverType", webCoverType);
            jsonObject.put("freeType", freeType);
            jsonObject.put("webReaderUrl", webReaderUrl);
            jsonObject.put("bookType", bookType);
            jsonObject.put("isInBookShelf", inBookShelf);
            jsonObject.put("fromType", fromType);
            jsonObject.put("latestChapter", latestChapter);
            // progressChapter is itself a JSON string, and only its chapter_title value is copied
            // out. When progressChapter is null or empty, the progressChapter key is left out
            // entirely.
            if (!TextUtils.isEmpty(progressChapter)) {
                JSONObject progressObj = JsonUtils.parseJSONObject(progressChapter);
                jsonObject.put("progressChapter", JsonUtils.getString("chapter_title", progressObj));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || BookHistoryItem.class != o.getClass()) {
            return false;
        }

        BookHistoryItem that = (BookHistoryItem) o;
        // Only bookId is compared, matching hashCode below, so sets and lookups collapse items of
        // the same book into one.
        return this.bookId.equals(that.bookId);
    }
    @Override
    public int hashCode() {
        return Objects.hash(bookId);
    }

}
