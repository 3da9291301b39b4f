/*
 * Carries one chapter's content, neighbours and metadata together with the parameters used to open
 * the reader on it. The constructor is private, so instances come only from
 * ChapterInfoBuilder.build(). Callers fill the builder's public fields and call build(), which
 * copies every builder field into a new ChapterInfo. The resulting fields stay public and mutable,
 * so the builder's defaults only fix the starting state, and later writes to an instance never
 * reach the builder.
 */
package com.vivo.vreader.novel.reader.model;

import android.graphics.Bitmap;

import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;

public class ChapterInfo {
    public String bookId;
    public String chapterId;
    public int chapterOrder;
    public String chapterTitle;
    public int chapterSize;
    public String content;
    public String contentPath;
    public String contentEncoding;
    public String contentHash;
    public boolean contentValid;
    public String prevChapterId;
    public String nextChapterId;
    public int wordCount;
    public int pageCount;
    public String chapterUrl;
    /**
     * The constructor always sets this to -1 because the builder has no page index field, so every
     * built chapter starts without a page position until code assigns one.
     */
    public int pageIndex = -1;
    /**
     * Computed during construction from this object's hashCode. ChapterInfo does not override
     * hashCode, so the value is identity-based: two chapters built from the same builder normally
     * get different tags even when all their other fields are equal.
     */
    public String uniqueTag = String.valueOf(this.hashCode());
    public int sourceType;
    public boolean isPaid;
    public BookInfoBean bookInfo;
    /**
     * Marked transient, so serializers that honour the modifier skip the bitmap and leave it null
     * on a restored instance.
     */
    public transient Bitmap coverBitmap;
    public boolean isOffline;
    public boolean isCached;
    /**
     * Open parameters the reader activities pass on as intent extras. openFrom and columnCount
     * start at -1, the value the reader reads for a missing extra.
     */
    public int wordOffset;
    public int openFrom;
    public String launchSrc;
    public String recType;
    public String detailEnterFrom;
    public String arithmeticSrc;
    public boolean isSkipDetailPage;
    public String adId;
    public int columnCount;
    public int enterScene;
    public String readerTag;
    public boolean skipAnnounceAd;
    public boolean showBotListen;
    public boolean autoListen;
    // 书籍来源与来源方书籍id
    public String bookSource;
    public String sourceBookId;

    /**
     * Mutable holder for every ChapterInfo field except pageIndex and uniqueTag. build() reads the
     * fields without clearing them, so one builder can produce several instances, each taking the
     * values the builder holds at that moment.
     */
    public static final class ChapterInfoBuilder {
        public String bookId;
        /**
         * -1 marks an unknown size, and 0 marks an unset order and counts.
         */
        public String chapterId;
        public int chapterOrder = 0;
        public String chapterTitle;
        public int chapterSize = -1;
        public String content;
        public String contentPath;
        public String contentEncoding;
        public String contentHash;
        public boolean contentValid;
        public String prevChapterId;
        public String nextChapterId;
        public int wordCount = 0;
        public int pageCount = 0;
        public boolean isPaid;
        public String chapterUrl;
        public int sourceType;
        public BookInfoBean bookInfo;
        public Bitmap coverBitmap;
        public boolean isOffline;
        public boolean isCached;
        public int wordOffset;
        public int openFrom = -1;
        public String launchSrc;
        public String recType;
        public String detailEnterFrom;
        public String arithmeticSrc;
        public boolean isSkipDetailPage;
        public String adId;
        public int columnCount = -1;
        public int enterScene;
        public String readerTag;
        public boolean skipAnnounceAd;
        public boolean showBotListen;
        public boolean autoListen;
        public String bookSource;
        public String sourceBookId;

        public ChapterInfoBuilder() {
        }

        /**
         * Returns a new object on each call. Reference fields such as bookInfo and coverBitmap are
         * shared with the builder and with earlier results, not copied, so mutating one of those
         * objects shows through all of them.
         */
        public ChapterInfo build() {
            return new ChapterInfo(this);
        }
    }

    /**
     * Reachable only through build(), which keeps the builder's defaults as the single source of
     * initial values.
     */
    private ChapterInfo(ChapterInfoBuilder builder) {
        this.bookId = builder.bookId;
        this.chapterId = builder.chapterId;
        this.chapterOrder = builder.chapterOrder;
        this.chapterTitle = builder.chapterTitle;
        this.chapterSize = builder.chapterSize;
        this.content = builder.content;
        this.contentPath = builder.contentPath;
        this.contentEncoding = builder.contentEncoding;
        this.contentHash = builder.contentHash;
        this.contentValid = builder.contentValid;
        // Null neighbour ids are turned into empty strings, so code reading prevChapterId or
        // nextChapterId can test for emptiness without a null check. For example, a first chapter
        // built with prevChapterId unset ends up with "" here instead of null.
        this.prevChapterId = builder.prevChapterId == null ? "" : builder.prevChapterId;
        this.nextChapterId = builder.nextChapterId == null ? "" : builder.nextChapterId;
        this.wordCount = builder.wordCount;
        this.pageCount = builder.pageCount;
        this.chapterUrl = builder.chapterUrl;
        this.pageIndex = -1;
        this.sourceType = builder.sourceType;
        this.isPaid = builder.isPaid;
        this.bookInfo = builder.bookInfo;
        this.coverBitmap = builder.coverBitmap;
        this.isOffline = builder.isOffline;
        this.isCached = builder.isCached;
        this.wordOffset = builder.wordOffset;
        this.openFrom = builder.openFrom;
        this.launchSrc = builder.launchSrc;
        this.recType = builder.recType;
        this.detailEnterFrom = builder.detailEnterFrom;
        this.arithmeticSrc = builder.arithmeticSrc;
        this.isSkipDetailPage = builder.isSkipDetailPage;
        this.adId = builder.adId;
        this.columnCount = builder.columnCount;
        this.enterScene = builder.enterScene;
        this.readerTag = builder.readerTag;
        this.skipAnnounceAd = builder.skipAnnounceAd;
        this.showBotListen = builder.showBotListen;
        this.autoListen = builder.autoListen;
        this.bookSource = builder.bookSource;
        this.sourceBookId = builder.sourceBookId;
    }
}
