/*
 * Mutable holder for the book a reader session opens. It carries the book id, a chapter order and
 * a word offset that give a position in the book, and the chapter list. It also has a free type
 * that starts at -1 and an open source that starts at open_from_unknown, and toString prints these
 * fields.
 */
package com.vivo.vreader.teenager.reader.model.bean;

import com.vivo.vreader.novel.reader.page.TextChapter;

import java.util.ArrayList;
import java.util.List;

public class ReaderBookItem {

    public int mFreeType = -1;
    public int mChapterOrder;
    public String mBookId;
    public List<TextChapter> mChapters = new ArrayList<>();
    public int mWordOffset;
    public String mOpenFrom = "open_from_unknown";

    @Override
    public String toString() {
        return "ReaderBookItem{" +
                "mBookId='" + mBookId + '\'' +
                ", mChapterOrder=" + mChapterOrder +
                ", mChapters=" + mChapters +
                ", mFreeType=" + mFreeType +
                ", mWordOffset=" + mWordOffset +
                ", mOpenFrom=" + mOpenFrom +
                ", mChapterId=" + null +
                '}';
    }
}
