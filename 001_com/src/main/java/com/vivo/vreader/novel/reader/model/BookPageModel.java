/*
 * Turns a chapter into pages for the reader, either at once for an off-shelf chapter or through a
 * background load. An off-shelf chapter yields a single page, reported synchronously on the
 * caller's thread. Any other chapter is handed to ChapterLoadTask on a worker thread, and its
 * follow-up tasks report the pages back on the main thread.
 */
package com.vivo.vreader.novel.reader.model;

import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.comment.model.ChapterCommentCacheModel;
import com.vivo.vreader.novel.reader.ad.PageAdManager;
import com.vivo.vreader.novel.reader.model.request.ChapterCommentRequest;
import com.vivo.vreader.novel.reader.page.PageLayer;
import com.vivo.vreader.novel.reader.page.PageType;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;

import java.util.ArrayList;

public class BookPageModel extends BaseBookModel {

    public ChapterCommentRequest requestModel;
    public ChapterCommentCacheModel commentModel;

    public BookPageModel(PageLayer pageLayer,
            ChapterCommentRequest commentRequest) {
        super(pageLayer);
        this.requestModel = commentRequest;
    }

    public void loadPage(String bookId, TextChapter chapter, PageAdManager pageAdMgr,
                         ReaderListeners.PageListListener listener) {
        // A null chapter does nothing, and the listener is never called.
        if (chapter != null) {
            // 章节下架，只生成一个下架页
            if (chapter.isChapterOffShelf) {
                int chapterOrder = chapter.order;
                ArrayList<TextPage> pageItemList = new ArrayList<>();
                TextPage offShelfPage = new TextPage();
                offShelfPage.resetPageType(PageType.CHAPTER_OFF_SHELF);
                // The off-shelf page starts at word offset 0 and carries only the chapter title as
                // content.
                offShelfPage.startWordOffset = 0;
                offShelfPage.title = chapter.title;
                pageItemList.add(offShelfPage);
                listener.onPagesLoaded(chapterOrder, pageItemList);
            } else {
                // 正常加载
                VWorkThreadManager.runAsync("WorkerThread", new ChapterLoadTask(this, chapter,
                        listener, pageAdMgr));
            }
        }
    }

}
