/*
 * One page cut from a chapter: title and body lines, word offsets, the owning chapter, and any ad,
 * gold CPC, comment or recommend data on it. A page can carry several PageType values. setPageType
 * appends to pageTypes and also sets pageType, resetPageType replaces the list, and the query
 * methods search the list. The layout checks test pageMode as a plain int against fixed values.
 */
package com.vivo.vreader.novel.reader.page;

import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.bean.ChapterGoldCpc;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;
import com.vivo.vreader.novel.reader.model.bean.ChapterRecommendBookData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:   拆分为页，包含页内容(文本if 插图 ...)
 */

public class TextPage {

    public List<TextLine> titleLines = new ArrayList<>();
    public List<TextLine> textLines = new ArrayList<>();

    public int position;

    public PageType pageType;

    public int pageMode;

    public int startWordOffset;
    public int endWordOffset;

    public String title;

    public TextChapter chapter;

    public ChapterGoldCpc goldCpc;

    public boolean isFirstPage = false;

    public boolean isVisible = true;

    public ChapterRecommendBookData recommendData;

    public int lineCount;

    public int layoutIndex = -1;

    public boolean isLoaded;

    // 页内广告
    public AdItem adObject;

    public float progress;

    public float lastOffset = -1;

    public float scale = -1;

    public int lastIndex = -1;

    public QueryChapterCommentBean commentBean;

    public String pageTag;
    // 加书架提示顶部位置
    public float tipTop;
    // 章首广告类型
    public int adType;
    // 投票页的票数
    public int ticketNum;
    public boolean adReady;

    /**
     * Every type that is set is kept here, duplicates included. Setting the same type twice adds
     * it twice, and removePageType then removes only one copy.
     */
    public final List<PageType> pageTypes = new ArrayList<>();

    /**
     * pageType holds only the latest value. A null is stored in pageType but not added to the
     * list.
     */
    public void setPageType(PageType pageType) {
        this.pageType = pageType;
        if (pageType != null) {
            pageTypes.add(pageType);
        }
    }

    /**
     * Returns true if at least one given type is present; with no arguments it returns false.
     */
    public boolean containsAnyType(PageType ...types) {
        for (PageType type : types) {
            if (pageTypes.contains(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no arguments it returns true, because no type is missing.
     */
    public boolean containsAllTypes(PageType ...types) {
        for (PageType type : types) {
            if (!pageTypes.contains(type)) {
                return false;
            }
        }
        return true;
    }

    /**
     * pageMode 1 is a title layout, 2 or 3 a leading page and 4 an end page; any other value
     * matches none of these checks.
     */
    public boolean isTitleLayout() {
        return pageMode == 1;
    }

    public boolean isLeadingPage() {
        return pageMode == 2 || pageMode == 3;
    }

    public boolean isEndPage() {
        return pageMode == 4;
    }

    public boolean hasOperationPic() {
        return containsAnyType(PageType.PAGE_OPERATION_PIC);
    }

    public boolean hasGoldDownload() {
        return containsAnyType(PageType.PAGE_GOLD_INCENTIVE_DOWNLOAD);
    }

    /**
     * Clears pageType only when it equals the removed type, then returns how many types remain, so
     * 0 means the page has no type left.
     */
    public int removePageType(PageType pageType) {
        if (this.pageType == pageType) {
            this.pageType = null;
        }
        pageTypes.remove(pageType);
        return pageTypes.size();
    }

    public void resetPageType(PageType pageType) {
        this.pageType = pageType;
        pageTypes.clear();
        if (pageType != null) {
            pageTypes.add(pageType);
        }
    }

    /**
     * True when PAGE_AD is in the list and an ad object exists that has not been disliked.
     */
    public boolean isAdPending() {
        return containsAllTypes(PageType.PAGE_AD) && adObject != null && !adObject.disliked;
    }

    @Override
    public String toString() {
        return "TextPage{" +
                "mPosition=" + position +
                ", mTitle='" + title + '\'' +
                ", mTitleLines=" + titleLines +
                ", mTextLines=" + textLines +
                ", mPageType=" + pageType +
                ", mStartWordOffset=" + startWordOffset +
                ", mEndWordOffset=" + endWordOffset +
                ", mAd=" + adObject +
                ", mChapter=" + chapter +
                '}';
    }
}
