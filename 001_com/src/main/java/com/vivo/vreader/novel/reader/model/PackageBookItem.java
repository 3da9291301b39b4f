/*
 * Holds the reading state of a file-based book: a byte position for progress, the package it was
 * opened from, file size, format and display flags, on top of ReaderBookItem. It reports item type
 * 3 and source type 2.
 */
package com.vivo.vreader.novel.reader.model;

/**
 * 阅读器数据模型.
 */
public class PackageBookItem extends ReaderBookItem {
    public int bytePosition; // 阅读进度
    public String openFromPackage;
    public long lastOpenTime;
    public boolean isEpub;
    public boolean isLandscape;
    public boolean isLocked;
    public boolean isAutoPlay;
    // 打开来源：书架/小说内打开、外部应用打开
    public boolean openFromNovel;
    public boolean fromExternal;
    public long fileSize;

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
        public int getSourceType() {
            return 2;
        }

    @Override
    public String toString() {
        // Adds bytePosition and openFromPackage to the shared fields. The other fields declared
        // here are not printed.
        return "ReaderBookItem{" +
                "mBookId=\'" + bookId + '\'' +
                ", mChapterOrder=" + chapterOrder +
                ", mBook=" + book +
                ", mLocalBookRecord=" + localRecord +
                ", mRemoteBookRecord=" + remoteRecord +
                ", mChapters=" + chapters +
                ", mWordOffset=" + wordOffset +
                ", mOpenFrom=" + openFrom +
                ", mBytePosition=" + bytePosition +
                ", mOpenFromPackage=" + openFromPackage +
                '}';
    }
}
