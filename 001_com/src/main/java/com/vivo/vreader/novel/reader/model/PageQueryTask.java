/*
 * Worker-thread step after ads were inserted. It paginates the same chapter object again through
 * the page layer, which must be a GeneralPagePainter, and posts the fresh list to the main thread
 * as a PageListDeliverTask. The list built before ad insertion is not reused.
 */
package com.vivo.vreader.novel.reader.model;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.reader.page.GeneralPagePainter;
import com.vivo.vreader.novel.reader.page.PageLayer;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;

import java.util.List;

public class PageQueryTask implements Runnable {
    public final PageAdTask pageAdTask;

    public PageQueryTask(PageAdTask pageAdTask) {
        this.pageAdTask = pageAdTask;
    }

    @Override
    public void run() {
        ChapterLoadTask chapterLoadTask = pageAdTask.chapterLoadTask;
        // 重新生成页面，包含已经插入的广告
        PageLayer pageLayer = chapterLoadTask.bookPageModel.page;
        TextChapter chapter = chapterLoadTask.chapter;
        List<TextPage> pageList = ((GeneralPagePainter) pageLayer).generatePages(chapter);

        // 递交结果
        ThreadManager.getInstance().postToMainThread(new PageListDeliverTask(this, pageList));
    }
}
