/*
 * Main-thread step after pagination that decides whether to insert ads into the page list. It
 * records the page count on the chapter. In page-turn mode it allows ads only when the ad config
 * marks the current chapter index as a mid-chapter ad slot, while in scroll mode it always tries.
 * When addAd reports an insertion, pagination is redone on a worker thread through PageQueryTask;
 * otherwise the list goes straight to the listener.
 */
package com.vivo.vreader.novel.reader.model;

import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.reader.ad.model.AdConfig;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.List;

public class PageAdTask implements Runnable {
    public final ChapterLoadTask chapterLoadTask;
    public final List<TextPage> pageList;

    public PageAdTask(ChapterLoadTask chapterLoadTask, List<TextPage> pageList) {
        this.chapterLoadTask = chapterLoadTask;
        this.pageList = pageList;
    }

    @Override
    public void run() {
        if (!GeneralUtils.isListEmpty(pageList)) {
            TextChapter target = chapterLoadTask.chapter;
            // progress becomes the page count, so a 12-page chapter gets progress 12; an empty or
            // null list leaves it unchanged.
            target.progress = pageList.size();
        }

        boolean canAddAd = true;
        if (!ReaderSettings.getInstance().scrollTurn) {// Not Scroll
            AdConfigModel configModel = AdConfigModel.getInstance(1);
            ChapterLoadTask chapterLoadTask = this.chapterLoadTask;
            // requestModel must be a ReaderPresenter, or this cast throws on the main thread.
            int currentPageIndex = ((ReaderPresenter) chapterLoadTask.bookPageModel.requestModel)
                    .contentPresenter.getCurrentChapterIndex();
            AdConfig config = configModel.adConfig;

            // 当前页不是章中广告页时不插入广告
            if (config == null ? true : !config.isPageMid(currentPageIndex)) {
                canAddAd = false;
            }
        }

        // addAd returning true means ads went in, so the pages are rebuilt. False delivers the
        // unchanged list.
        if (canAddAd && chapterLoadTask.pageAdManager.addAd(chapterLoadTask.chapter, pageList, true,
                ((ReaderPresenter) chapterLoadTask.bookPageModel.requestModel).contentPresenter.getCurrentChapterIndex(),
                null, chapterLoadTask.listener, true)) {
            // 插入广告后重新分页
            VWorkThreadManager.runAsync("WorkerThread", new PageQueryTask(this));
        } else {
            // 直接递交
            ChapterLoadTask chapterLoadTask = this.chapterLoadTask;
            chapterLoadTask.listener.onPagesLoaded(chapterLoadTask.chapter.order, pageList);
        }
    }
}
