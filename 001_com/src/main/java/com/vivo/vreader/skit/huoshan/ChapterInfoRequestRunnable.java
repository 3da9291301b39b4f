/*
 * Background task queued by HuoshanSkitPresenter.requestChapterInfo that asks HuoshanSkitApi for
 * one chapter's info. It carries the dedup key and the order, so the callback chain can clear the
 * key and refresh the right item.
 */
package com.vivo.vreader.skit.huoshan;

public class ChapterInfoRequestRunnable implements Runnable {
    public final HuoshanSkitPresenter presenter;
    public final String skitId;
    public final String chapterId;
    public final String key;
    public final int order;

    public ChapterInfoRequestRunnable(HuoshanSkitPresenter presenter, String skitId,
                                      String chapterId, String key, int order) {
        this.presenter = presenter;
        this.skitId = skitId;
        this.chapterId = chapterId;
        this.key = key;
        this.order = order;
    }

    @Override
    public void run() {
        // skitSource is read from the presenter when the task runs, not when it was queued.
        HuoshanSkitApi.requestChapterInfo(this.skitId, this.chapterId,
                this.presenter.skitSource, new ChapterInfoCallback(this));
    }
}
