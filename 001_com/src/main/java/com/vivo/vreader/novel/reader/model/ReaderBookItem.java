/*
 * Holds the state shared by every book open in the reader: identity and display fields, position
 * (chapter order, word offset, page index), the chapter list, shelf and progress records, and open
 * parameters. Subclasses identify themselves through getItemType and getSourceType, such as 1 and
 * 0 for ChapterBookItem and 3 and 2 for PackageBookItem. All fields are public and mutable, with
 * no synchronization.
 */
package com.vivo.vreader.novel.reader.model;

import android.graphics.Bitmap;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.download.bean.DownloadCatalogueBean;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.page.TextChapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ReaderBookItem {
    public String bookId;
    public String title;
    public String author;
    public String publisher;
    public String source;
    /**
     * Defaults to "open_from_unknown", so this is a non-null string unless code assigns null.
     */
    public String openFrom = "open_from_unknown";
    public int wordOffset;
    public int chapterOrder;
    public int chapterCount;
    public int currentPageIndex = -1;
    public boolean isDownloaded;
    public boolean isFavorite;
    public boolean isUpdated;

    public int totalWords;
    public Bitmap cover;

    public int readProgress;

    /**
     * Starts as an empty list, so a new item never has null chapters.
     */
    public List<TextChapter> chapters = new ArrayList<>();

    public ShelfBook book;

    public BookRecord localRecord;

    public BookRecord remoteRecord;
    /**
     * Open parameters the reader activity reads from its intent (ReaderActivity.startReader writes
     * them from ChapterInfo). columnCount carries the "line_num" extra, -1 when absent.
     */
    public String requestId;
    public String fromPositionTopicName;
    public int fromPosition;
    public int fromPage;
    public String detailEnterFrom;
    public String arithmeticSrc;
    public boolean isSkipDetailPage;
    public String adId;
    public int columnCount = -1;
    public String readerTag;
    public boolean skipAnnounceAd;
    public boolean showBotListen;
    public boolean autoListen;
    // 在线阅读器保存的书籍状态
    public int commentNum;
    public int reviewNum;
    public boolean hasRecord;
    public int channel = -1;
    public String targetTab;
    public int announceAdPosition;
    public String adScene;
    public boolean fromStart;
    public boolean hasProgress;
    public boolean adFree;
    public boolean needLocate;

    /**
     * Starts null, unlike chapters, so callers must check for null before reading it.
     */
    public Map<String, DownloadCatalogueBean> downloadCatalogue = null;

    public abstract int getItemType();

    public abstract int getSourceType();
}
