/*
 * Starts the video-detail request for the bean's first video and hands the outcome to a
 * VideoDetailCallback. That callback carries key, so the success and failure runnables can remove
 * it from the presenter's pendingRequests once the request ends.
 */
package com.vivo.vreader.skit.tab.recommend;

import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

public final class FetchVideoDetailRunnable implements Runnable {
    public final SkitRecommendPresenter presenter;
    public final SkitRecommendBean bean;
    public final String key;
    public final int position;

    public FetchVideoDetailRunnable(SkitRecommendPresenter presenter,
            SkitRecommendBean bean, String key, int position) {
        this.presenter = presenter;
        this.bean = bean;
        this.key = key;
        this.position = position;
    }

    @Override
    public final void run() {
        HuoshanSkitApi.requestVideoDetail(bean.firstVideo.videoId, bean.source,
                new VideoDetailCallback(presenter, key, bean, position));
    }
}
