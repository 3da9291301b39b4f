/*
 * Main-thread end of a successful video-detail request: it frees key in pendingRequests and stores
 * the detail on the bean's first video.
 */
package com.vivo.vreader.skit.tab.recommend;

import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitVideoDetail;

public final class VideoDetailLoadedRunnable implements Runnable {
    public final VideoDetailCallback callback;
    public final String key;
    public final SkitRecommendBean bean;
    public final HuoshanSkitVideoDetail detail;
    public final int position;

    @Override
    public final void run() {
        callback.presenter.pendingRequests.remove(key);
        // Stored before onVideoDetailLoaded runs, so the fragment reads the new detail when it
        // handles the item at position.
        bean.firstVideo.videoDetail = detail;
        ((SkitRecommendFragment) callback.presenter.view).onVideoDetailLoaded(bean, position);
    }

    public VideoDetailLoadedRunnable(VideoDetailCallback callback, String key, SkitRecommendBean bean,
            HuoshanSkitVideoDetail detail, int position) {
        this.callback = callback;
        this.key = key;
        this.bean = bean;
        this.detail = detail;
        this.position = position;
    }
}
