/*
 * Background task queued by HuoshanSkitPresenter.requestVideoDetail that asks HuoshanSkitApi for
 * one video's detail, using the presenter's current skitSource. The result goes through a
 * VideoDetailCallback that refers back to this task for its key and order.
 */
package com.vivo.vreader.skit.huoshan;

public class VideoDetailRequestRunnable implements Runnable {
    public final HuoshanSkitPresenter presenter;
    public final String videoId;
    public final String key;
    public final int order;

    public VideoDetailRequestRunnable(HuoshanSkitPresenter presenter, String videoId,
                                      String key, int order) {
        this.presenter = presenter;
        this.videoId = videoId;
        this.key = key;
        this.order = order;
    }

    @Override
    public void run() {
        HuoshanSkitApi.requestVideoDetail(this.videoId, this.presenter.skitSource,
                new VideoDetailCallback(this));
    }
}
