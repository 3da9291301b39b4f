/*
 * Receives page-list callbacks for the presenter's current chapter and hands a loaded page list to
 * ChapterLoadTask. onPagesLoaded accepts a result only if the chapter at currentChapterPos still
 * has the loaded order, so a late result for a chapter the reader has left is dropped. The task is
 * posted at once if the presenter has started, and after 200 ms if not. onPageListStart reports a
 * load failure. isPagesReady answers true only while no announcement page has been added and the
 * announcement ad may be shown for the chapter given at construction.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.android.tools.r8.a_2;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;

import java.util.List;

public class ChapterLoadCallback implements ReaderListeners.PageListListener {
    public final ReaderPagePresenter presenter;
    public final boolean refresh;
    public final TextChapter chapterPage;

    public ChapterLoadCallback(ReaderPagePresenter presenter2, boolean justRefresh, TextChapter pChapterLoadAd) {
        this.presenter = presenter2;
        this.refresh = justRefresh;
        this.chapterPage = pChapterLoadAd;
    }

    @Override
    public void onPageListStart() {
        this.presenter.onChapterLoadFailed();
    }

    @Override
    public TextPage buildPages(List<TextPage> list) {
        return this.presenter.findPageByProgress(list);
    }

    @Override
    public void onPagesLoaded(int chapterIndex, List<TextPage> pages) {
        ReaderPageOrderBasePresenter readerPagePresenter = this.presenter;
        TextChapter curChapterPage = readerPagePresenter.getChapter(readerPagePresenter.currentChapterPos);
        if (curChapterPage == null) {
            return;
        }
        a_2.f1(a_2.e0("chapterOrder: ", chapterIndex, ", currentOrder: "), curChapterPage.order,
                "NOVEL_ReaderPagePresenter");
        // Example: the reader moved to the chapter with order 6 while order 5 was loading;
        // chapterIndex 5 differs from 6, so no task is posted.
        if (curChapterPage.order != chapterIndex) {
            return;
        }
        ThreadManager.getInstance().postDelayed(new ChapterLoadTask(this, pages, curChapterPage, chapterIndex),
                this.presenter.started ? 0L : 200L);
    }

    @Override
    public boolean isPagesReady() {
        ReaderPagePresenter readerPagePresenter = this.presenter;
        return !readerPagePresenter.announceAdded
                && NovelReaderUtils.canShowAnnounceAd(readerPagePresenter.context, this.chapterPage, readerPagePresenter.model2);
    }
}
