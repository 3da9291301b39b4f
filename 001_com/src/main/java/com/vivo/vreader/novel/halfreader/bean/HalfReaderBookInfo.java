/*
 * Pairs a book detail bean with the content rows loaded for it and its load state for the half
 * reader.
 */
package com.vivo.vreader.novel.halfreader.bean;

import com.vivo.vreader.novel.halfreader.adapter.ListItem;

import java.util.List;

public class HalfReaderBookInfo {
    public String bookId;
    public List<ListItem> contents;
    public int contentReqState = 0;
    public HalfBookInfoBean bookInfo;
    public boolean hasLoaded;
    public boolean isNeedRefresh;
    public int order;
    public String chapterId;
    public String chapterTitle;

    /**
     * bookId is read from the bean right away, so a null bean throws NullPointerException.
     */
    public HalfReaderBookInfo(HalfBookInfoBean bookInfo) {
        this.bookInfo = bookInfo;
        this.bookId = bookInfo.getBookId();
    }

    @Override
    public String toString() {
        // Logs the ids, order and request state and leaves out contents and the bean.
        return "HalfReaderBookInfo{" +
                "bookId='" + bookId + '\'' +
                ", order=" + order +
                '\'' + ", chapterId='" + chapterId + '\'' +
                ", chapterTitle='" + chapterTitle + '\'' +
                ", contentReqState=" + contentReqState +
                '}';
    }
}
