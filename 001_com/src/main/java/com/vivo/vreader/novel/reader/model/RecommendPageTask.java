/*
 * Runnable that reports a chapter's loaded content to the request task's content listener, passing
 * the chapter order, the chapter bean and false as the last argument. Nothing happens when that
 * listener is null.
 */
package com.vivo.vreader.novel.reader.model;

import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.page.TextChapter;

public class RecommendPageTask implements Runnable {
    public final ChapterRequestTask model;
    public final TextChapter page;
    public final BookChapterBean chapterBean;

    public RecommendPageTask(ChapterRequestTask requestTask,
                      TextChapter textChapter,
                      BookChapterBean chapterBean) {
        this.model = requestTask;
        this.page = textChapter;
        this.chapterBean = chapterBean;
    }

    @Override
    public void run() {
        ChapterRequestTask requestTask = model;
        ReaderListeners.ContentLoadListener chapterListener = requestTask.listener;
        if (chapterListener != null) {
            chapterListener.onContentLoaded(page.order, chapterBean, false);
        }
    }
}
