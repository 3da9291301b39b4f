/*
 * Runs on a worker thread to turn a cached chapter into pages, then posts the outcome to the main
 * thread. It looks the chapter up in the memory cache by book id, order and chapter id. A miss
 * posts LoadFailTask, and an entry without content posts LoadEmptyTask. Otherwise the content and
 * title are copied into the chapter, paginated through the page layer and handed to PageAdTask.
 */
package com.vivo.vreader.novel.reader.model;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.reader.ad.PageAdManager;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.cache.BookMemoryCacheManager;
import com.vivo.vreader.novel.reader.page.GeneralPagePainter;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;

import java.util.List;

public class ChapterLoadTask implements Runnable {
    public final BookPageModel bookPageModel;
    public final TextChapter chapter;
    public final ReaderListeners.PageListListener listener;
    public final PageAdManager pageAdManager;

    public ChapterLoadTask(BookPageModel bookPageModel,
                    TextChapter chapter,
                    ReaderListeners.PageListListener listener,
                    PageAdManager pageAdMgr) {
        this.bookPageModel = bookPageModel;
        this.chapter = chapter;
        this.listener = listener;
        this.pageAdManager = pageAdMgr;
    }

    @Override
    public void run() {
        boolean isEntryExists;
        BookMemoryCacheManager cacheMrg = BookMemoryCacheManager.getInstance();
        TextChapter c = chapter;
        // The entry is read twice. If it disappears between the two reads, the null check below
        // routes the task to LoadEmptyTask rather than LoadFailTask.
        isEntryExists = cacheMrg.getEntry(c.bookId, c.order, c.chapterId) != null;

        if (!isEntryExists) {//缓存无当前章节
            ThreadManager.getInstance().postToMainThread(new LoadFailTask(this));
            return;
        }

        // 从缓存加载章节
        BookMemoryCacheManager mrg = BookMemoryCacheManager.getInstance();
        BookChapterBean chapterData = mrg.getEntry(c.bookId, c.order, c.chapterId);
        if (chapterData != null) {
            String chapterContent = chapterData.content;
            if (chapterContent != null) {
                // Writing title and content into this same chapter object lets PageQueryTask
                // paginate it again later without another cache read.
                TextChapter target = this.chapter;
                target.title = chapterData.chapterTitle;
                target.content = chapterContent;

                // 生成页面
                List<TextPage> pageList = ((GeneralPagePainter) bookPageModel.page).generatePages(target);

                // 回到主线程处理分页结果
                ThreadManager.getInstance().postToMainThread(new PageAdTask(this, pageList));
                return;
            }
        }

        ThreadManager.getInstance().postToMainThread(new LoadEmptyTask(this));
    }

}
