/*
 * Mutable data for one chapter: its identity and text, shelf, login and purchase flags, ads,
 * comments, local-book byte positions and the pages cut from it. copyFrom brings loaded content
 * over from another instance. The two update methods refresh an off-shelf flag and, in the same
 * step, check whether the chapter has a download catalogue entry.
 */
package com.vivo.vreader.novel.reader.page;

import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.bean.ArticleTailSourceConfig;
import com.vivo.vreader.novel.bean.ChapterGoldCpc;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;
import com.vivo.vreader.novel.download.bean.DownloadCatalogueBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextChapter {
    public String bookId;
    public String title;
    public String content;
    public int order;
    public boolean needLogin;
    public boolean offBookshelf; //是否下架
    public String chapterId;
    public int fontSize;
    public boolean isDownloaded;
    public int progress;

    public AdItem adObject;
    public boolean isChapterOffShelf; //是否精选下架
    public QueryChapterCommentBean commentBean;
    public int loadCount = 0;    // 加载次数
    public String sourceUrl;
    /**
     * Drawn once per instance, in the range 0 inclusive to 1 exclusive, and fixed for the
     * chapter's life.
     */
    public double randomSeed = Math.random();

    public List<AdItem> adList = new ArrayList<>();
    public String chapterName;
    public int pageCount;
    public ArticleTailSourceConfig tailConfig;
    public boolean isLoaded;
    public boolean hasDownloadCatalogue;
    public ChapterGoldCpc goldCpc;
    public int wordStart;
    public int wordEnd;
    public int bookshelfTipFlag;
    public int index;
    public String bookName;
    public String latestChapterName;
    public List<TextPage> cachedPages = new ArrayList<>();
    public Object tailResource;
    public boolean needBuy;
    public boolean isBought;
    // 本地书章节：占位章、书籍类型与字节位置
    public boolean fake;
    public int bookType;
    public long headerStartByte;
    public long contentStartByte;
    public long contentByteLength;

    /**
     * Copies the content, flags, ads and comment data only; bookId, chapterId, title and order are
     * kept. adList is shared by reference, so later changes to that list show in both chapters.
     */
    public void copyFrom(TextChapter chapter) {
        this.content = chapter.content;
        this.needLogin = chapter.needLogin;
        this.offBookshelf = chapter.offBookshelf;
        this.fontSize = chapter.fontSize;
        this.isDownloaded = chapter.isDownloaded;
        this.progress = chapter.progress;
        this.adList = chapter.adList;
        this.adObject = chapter.adObject;
        this.commentBean = chapter.commentBean;
        this.isChapterOffShelf = chapter.isChapterOffShelf;
    }

    /**
     * hasDownloadCatalogue becomes true only when the map is non-null and holds a non-null entry
     * for chapterId. A null map clears it.
     */
    public void updateChapterOffShelf(boolean isChapterOffShelf, Map<String, DownloadCatalogueBean> downloadCatalogueMap) {
        hasDownloadCatalogue = downloadCatalogueMap != null && downloadCatalogueMap.get(chapterId) != null;
        this.isChapterOffShelf = isChapterOffShelf;
    }

    /**
     * Runs the same catalogue check, but sets the book-level offBookshelf flag.
     */
    public void updateOffBookshelf(boolean offBookshelf, Map<String, DownloadCatalogueBean> downloadCatalogueMap) {
        hasDownloadCatalogue = downloadCatalogueMap != null && downloadCatalogueMap.get(chapterId) != null;
        this.offBookshelf = offBookshelf;
    }

    @Override
    public String toString() {
        // Includes the full content text, so logging it can produce long strings.
        return "TextChapter{" +
                "mBookId='" + bookId + '\'' +
                ", mTitle='" + title + '\'' +
                ", mContent='" + content + '\'' +
                ", mOrder=" + order +
                ", mNeedLogin=" + needLogin +
                ", mOffBookshelf=" + offBookshelf +
                ", mChapterId=" + chapterId +
                ", mIsChapterOffShelf=" + isChapterOffShelf +
                '}';
    }
}
