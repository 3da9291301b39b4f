/*
 * Plain holder for one chapter's identity, order, title and text. Title and content start as empty
 * strings rather than null.
 */
package com.vivo.vreader.novel.reader.model.bean;

/**
 * 章节内容
 *
 */
public class BookChapterBean {
    public String bookId; // 图书id
    public int chapterOrder; // 章节序号
    public String sourceUrl;
    public String chapterTitle = "";
    public String content = "";
    public int type; // 章节类型

    /**
     * Leaves out sourceUrl and type and prints the whole content, so the string grows with chapter
     * length.
     */
    @Override
    public String toString() {
        return "BookChapterBean{" +
                "mBookId='" + bookId + '\'' +
                ", mChapterOrder=" + chapterOrder +
                ", mTitle='" + chapterTitle + '\'' +
                ", mContent='" + content + '\'' +
                '}';
    }

}
