/*
 * Keeps the reader's per-chapter ad cache in step with the chapter-foot ad slot, and acts only for
 * books whose item type is 1. The cache key is the chapter position as a string. A placed ad
 * clears the current chapter's entry, and a removed ad is kept for the following chapter.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.reader.ad.PageAdManager;
import com.vivo.vreader.novel.reader.page.TextChapter;

public class ChapterFootAdCallback implements PageAdManager.AdCallback {
    public final ReaderEventHub presenter;
    public final TextChapter page;

    public ChapterFootAdCallback(ReaderEventHub presenter, TextChapter page) {
        this.presenter = presenter;
        this.page = page;
    }

    @Override
    public void onAdAdded() {
        // With no chapter, a placed ad changes nothing; onAdRemoved, by contrast, still caches and
        // only skips its log line.
        if (page == null) {
            return;
        }
        // This assumes the hub is a ReaderPageOrderBasePresenter; any other ReaderEventHub would
        // make the cast below throw.
        if (presenter.getBookItem().getItemType() == 1) {
            String pos = String.valueOf(((ReaderPageOrderBasePresenter) presenter).currentChapterPos);
            // With currentChapterPos 4, the entry under key "4" is dropped, since that ad is now
            // shown.
            presenter.adItemCache.remove(pos);
            VivoLog.debug("NOVEL_ReaderPageBasePresenter",
                    " addAdToChapterFoot onSuccess getTitle() " + page.title + " pos " + pos);
        }
    }

    @Override
    public void onAdRemoved(AdItem adItem) {
        if (presenter.getBookItem().getItemType() == 1) {
            String pos2 = String.valueOf(((ReaderPageOrderBasePresenter) presenter).currentChapterPos + 1);
            // With currentChapterPos 4, the ad goes under key "5"; an ad already cached there is
            // kept, so the first ad stored for a chapter wins.
            if (!presenter.adItemCache.containsKey(pos2)) {
                presenter.adItemCache.put(pos2, adItem);
            }
            if (page != null) {
                VivoLog.debug("NOVEL_ReaderPageBasePresenter",
                        " addAdToChapterFoot onFail getTitle() " + page.title
                                + " pos " + pos2);
            }
        }
    }
}
