/*
 * Builds chapter records from two JSON layouts. parseChapterContent reads chapter order links,
 * pricing and free-window data. parseTouTiaoChapterContent reads string chapter ids and a
 * remaining count. Both copy the caller's bookId and chapterOrder first, then read the JSON inside
 * one try block. The raw content passes through PageTypesetter.formatParagraph before it is
 * stored. Any exception is logged and swallowed, so callers get a possibly half-filled bean back
 * rather than an exception.
 */
package com.vivo.vreader.teenager.reader.model;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.reader.page.PageTypesetter;

import org.json.JSONObject;

/**
 * 书籍章节内容信息
 */
public class BookChapterBean {
    public String bookId;
    public int chapterOrder;
    public int prevChapterOrder;
    public int nextChapterOrder;
    /**
     * Starts as an empty string rather than null, so a parse that throws before the title read
     * leaves it empty; whatever getString returns is stored as is.
     */
    public String title = "";
    public boolean isFree;
    public boolean isPaid;
    public int price;
    public int remainingChapters;
    public String content = "";
    public int freeType;
    public long laveTime;// 限免剩余时间

    // 头条章节数据
    public String chapterId;
    /**
     * Like chapterId above, these ids are filled only by parseTouTiaoChapterContent; beans from
     * parseChapterContent leave all three null.
     */
    public String prevChapterId;
    public String nextChapterId;

    public static BookChapterBean parseChapterContent(String bookId, int chapterOrder, JSONObject data) {
        BookChapterBean bookChapterBean = new BookChapterBean();
        bookChapterBean.bookId = bookId;
        bookChapterBean.chapterOrder = chapterOrder;
        // Fields are read in order inside one try, so an exception at the price read leaves
        // prevChapterOrder through isPaid set and price onward at their defaults (0, false, or the
        // initial empty content).
        try {
            bookChapterBean.prevChapterOrder = JsonUtils.getIntOrZero("preOrder", data);
            bookChapterBean.nextChapterOrder = JsonUtils.getIntOrZero("nextOrder", data);
            bookChapterBean.title = JsonUtils.getString("title", data);
            bookChapterBean.isFree = JsonUtils.getBooleanOrFalse("isFree", data);
            bookChapterBean.isPaid = JsonUtils.getBooleanOrFalse("isPaid", data);
            bookChapterBean.price = JsonUtils.getIntOrZero("price", data);
            bookChapterBean.remainingChapters = JsonUtils.getIntOrZero("remainingChapters", data);
            // Stores the output of PageTypesetter.formatParagraph, not the raw JSON string.
            bookChapterBean.content = PageTypesetter.formatParagraph(JsonUtils.getString("content", data));//排版处理
            bookChapterBean.freeType = JsonUtils.getIntOrZero("freeType", data);
            bookChapterBean.laveTime = JsonUtils.getLong("laveTime", data);
        } catch (Exception e) {
            VivoLog.error("BookChapterBean", "parseChapterContent: " + e.getMessage());
        }
        return bookChapterBean;
    }

    /**
     * Reads snake_case keys; prevChapterOrder, nextChapterOrder, isFree, isPaid, price, freeType
     * and laveTime are never set here and stay 0 or false.
     */
    public static BookChapterBean parseTouTiaoChapterContent(String bookId, int chapterOrder, JSONObject data) {
        BookChapterBean bookChapterBean = new BookChapterBean();
        bookChapterBean.bookId = bookId;
        bookChapterBean.chapterOrder = chapterOrder;
        try { 
            // String.valueOf on the int result gives the id's decimal text, e.g. 1024 becomes
            // "1024", and never yields null; an id field stays null only if a read throws before
            // it is assigned.
            bookChapterBean.chapterId = String.valueOf(JsonUtils.getIntOrZero("chapter_id", data));
            bookChapterBean.prevChapterId = String.valueOf(JsonUtils.getIntOrZero("pre_chapter_id", data));
            bookChapterBean.nextChapterId = String.valueOf(JsonUtils.getIntOrZero("next_chapter_id", data));
            
            bookChapterBean.remainingChapters = JsonUtils.getIntOrZero("left_count", data);
            bookChapterBean.title = JsonUtils.getString("chapter_title", data);
            bookChapterBean.content = PageTypesetter.formatParagraph(JsonUtils.getString("content", data));//排版处理
        } catch (Exception e) {
            VivoLog.error("BookChapterBean", "parseTouTiaoChapterContent: " + e.getMessage());
        }
        return bookChapterBean;
    }

    @Override
    public String toString() {
        // Includes the whole content string, so the output grows with chapter length.
        return "BookChapterBean{" +
                "mBookId='" + bookId + '\'' +
                ", mChapterOrder=" + chapterOrder +
                ", mPrevChapterOrder=" + prevChapterOrder +
                ", mNextChapterOrder=" + nextChapterOrder +
                ", mTitle='" + title + '\'' +
                ", mIsFree=" + isFree +
                ", mIsPaid=" + isPaid +
                ", mPrice=" + price +
                ", mRemainingChapters=" + remainingChapters +
                ", mContent='" + content + '\'' +
                ", mFreeType=" + freeType + '\'' +
                ", mLaveTime='" + laveTime + '\'' +
                ", mChapterId='" + chapterId + '\'' +
                ", mPrevChapterId='" + prevChapterId + '\'' +
                ", mNextChapterId='" + nextChapterId + '\'' +
                ", mUrl='" + null + '\'' +
                '}';
    }
}
