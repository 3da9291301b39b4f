/*
 * Main-thread step of a failed video detail request: it frees the dedup key and calls
 * refreshVideoDetail with null for the request's order.
 */
package com.vivo.vreader.skit.huoshan;

public class VideoDetailFailRunnable implements Runnable {

    public final VideoDetailCallback callback;

    public VideoDetailFailRunnable(VideoDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Clearing the key on failure lets the same video be requested again.
        this.callback.requestRunnable.presenter.pendingRequests
                .remove(this.callback.requestRunnable.key);
        ((HuoshanSkitActivity) this.callback.requestRunnable.presenter.skitCallback).refreshVideoDetail(
                this.callback.requestRunnable.order, null);
    }
}
