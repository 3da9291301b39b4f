/*
 * Main-thread runnable that delivers the repaginated page list to the listener of the originating
 * ChapterLoadTask, keyed by the chapter's order. It reaches that task through the PageQueryTask
 * and PageAdTask that led here.
 */
package com.vivo.vreader.novel.reader.model;

import com.vivo.vreader.novel.reader.page.TextPage;

import java.util.List;

public class PageListDeliverTask implements Runnable {
    public final PageQueryTask pageQueryTask;
    public final List<TextPage> pageList;

    public PageListDeliverTask(PageQueryTask pageQueryTask, List<TextPage> list) {
        this.pageQueryTask = pageQueryTask;
        this.pageList = list;
    }

    @Override
    public void run() {
        ChapterLoadTask loadTask = pageQueryTask.pageAdTask.chapterLoadTask;
        ReaderListeners.PageListListener listener = loadTask.listener;
        listener.onPagesLoaded(loadTask.chapter.order, pageList);
    }
}
