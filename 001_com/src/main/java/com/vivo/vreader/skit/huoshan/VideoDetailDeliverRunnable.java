/*
 * Main-thread step of a successful video detail request: it removes the video_ key from
 * pendingRequests and passes the detail to refreshVideoDetail for the request's order.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitVideoDetail;

public class VideoDetailDeliverRunnable implements Runnable {
    public final VideoDetailCallback callback;
    public final HuoshanSkitVideoDetail detail;

    public VideoDetailDeliverRunnable(VideoDetailCallback callback, HuoshanSkitVideoDetail detail) {
        this.callback = callback;
        this.detail = detail;
    }

    @Override
    public void run() {
        // The key is removed before the refresh, so a request for the same video made from
        // refreshVideoDetail is not skipped as a duplicate.
        this.callback.requestRunnable.presenter.pendingRequests
                .remove(this.callback.requestRunnable.key);
        ((HuoshanSkitActivity) this.callback.requestRunnable.presenter.skitCallback).refreshVideoDetail(
                this.callback.requestRunnable.order, this.detail);
    }
}
