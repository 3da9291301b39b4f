/*
 * Main-thread end of a failed video-detail request. It removes key from pendingRequests so the
 * detail can be requested again. It then calls onVideoDetailLoaded with the bean unchanged, so
 * videoDetail keeps whatever value it had before.
 */
package com.vivo.vreader.skit.tab.recommend;

public final class VideoDetailFailedRunnable implements Runnable {
    public final VideoDetailCallback callback;
    public final String key;
    public final SkitRecommendBean bean;
    public final int position;

    @Override
    public final void run() {
        callback.presenter.pendingRequests.remove(key);
        ((SkitRecommendFragment) callback.presenter.view).onVideoDetailLoaded(bean, position);
    }

    public VideoDetailFailedRunnable(VideoDetailCallback callback, String key,
            SkitRecommendBean bean, int position) {
        this.callback = callback;
        this.key = key;
        this.bean = bean;
        this.position = position;
    }
}
