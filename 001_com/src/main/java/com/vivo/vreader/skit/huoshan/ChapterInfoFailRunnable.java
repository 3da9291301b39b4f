package com.vivo.vreader.skit.huoshan;

/**
 * Main-thread step of a failed chapter info request: it frees the dedup key and calls
 * refreshChapterInfo with null info for the request's order.
 */
public class ChapterInfoFailRunnable implements Runnable {

    public final ChapterInfoCallback callback;

    public ChapterInfoFailRunnable(ChapterInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Without this removal the key would stay in pendingRequests and every later request for
        // this chapter would be skipped.
        this.callback.requestRunnable.presenter.pendingRequests
                .remove(this.callback.requestRunnable.key);
        ((HuoshanSkitActivity) this.callback.requestRunnable.presenter.skitCallback).refreshChapterInfo(
                this.callback.requestRunnable.order, null);
    }
}
