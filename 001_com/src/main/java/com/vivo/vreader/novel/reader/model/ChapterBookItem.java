/*
 * Holds the reading state of a chapter-based book: the current chapter, paragraph, chapter count,
 * title and book info, on top of the shared ReaderBookItem fields. It reports item type 1 and
 * source type 0.
 */
package com.vivo.vreader.novel.reader.model;

import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;

/**
 * 小说阅读器数据模型.
 */
public class ChapterBookItem extends ReaderBookItem {
    public int currentChapterIndex;
    public int paragraphIndex;
    public int totalChapters;
    public String chapterId;
    public String chapterTitle;
    public boolean isFromNetwork;
    public BookInfoBean bookInfo;
    public boolean isAudio;
    /** The go-detail report of this (TOUTIAO) book was sent; ReportStayTask skips it then. */
    public boolean reported;

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public String toString() {
        // The label says ReaderBookItem and prints only base fields plus chapterId. Fields
        // declared here, such as currentChapterIndex, totalChapters or bookInfo, do not appear in
        // the output.
        return "ReaderBookItem{" +
                "mBookId=\'" + bookId + '\'' +
                ", mChapterOrder=" + chapterOrder +
                ", mBook=" + book +
                ", mLocalBookRecord=" + localRecord +
                ", mRemoteBookRecord=" + remoteRecord +
                ", mChapters=" + chapters +
                ", mWordOffset=" + wordOffset +
                ", mOpenFrom=" + openFrom +
                ", mChapterId=" + chapterId +
                '}';
    }
}
