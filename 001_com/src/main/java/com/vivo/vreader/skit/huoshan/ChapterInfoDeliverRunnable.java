/*
 * Main-thread step of a successful chapter info request: it frees the request's dedup key, then
 * hands the info to the activity for the same order.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;

public class ChapterInfoDeliverRunnable implements Runnable {
    public final ChapterInfoCallback callback;
    public final HuoshanSkitChapterInfo chapterInfo;

    public ChapterInfoDeliverRunnable(
            ChapterInfoCallback callback, HuoshanSkitChapterInfo chapterInfo) {
        this.callback = callback;
        this.chapterInfo = chapterInfo;
    }

    @Override
    public void run() {
        // The key is removed before the refresh, so a request for the same chapter made during
        // refreshChapterInfo is not dropped as a duplicate; the cast requires skitCallback to be a
        // HuoshanSkitActivity.
        this.callback.requestRunnable.presenter.pendingRequests
                .remove(this.callback.requestRunnable.key);
        ((HuoshanSkitActivity) this.callback.requestRunnable.presenter.skitCallback).refreshChapterInfo(
                this.callback.requestRunnable.order, this.chapterInfo);
    }
}
