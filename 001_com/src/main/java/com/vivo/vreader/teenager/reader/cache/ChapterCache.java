/*
 * Holds chapter beans in a map sized at construction. Entries are keyed by the book-and-chapter
 * string that buildKey builds.
 */
package com.vivo.vreader.teenager.reader.cache;

import com.vivo.vreader.novel.reader.ad.PageAdManager.MaxSizeLinkedHashMap;

import com.vivo.vreader.teenager.reader.model.BookChapterBean;

public class ChapterCache {

    public final MaxSizeLinkedHashMap<String, BookChapterBean> chapters;

    public ChapterCache(int maxSize) {
        chapters = new MaxSizeLinkedHashMap<>(maxSize);
    }

    /**
     * Joins the ids with an underscore: book "b1" and chapter "7" give "b1_7". A null id appears
     * as the text null.
     */
    public static String buildKey(String bookId, String chapterId) {
        return bookId + "_" + chapterId;
    }

}
