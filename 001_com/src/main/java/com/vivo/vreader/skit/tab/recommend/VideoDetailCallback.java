/*
 * Receives the outcome of a video-detail request and moves it to the main thread. Failure posts
 * VideoDetailFailedRunnable, and success posts VideoDetailLoadedRunnable with the detail. Both
 * carry key, bean and position, so either way the pending key is removed and the fragment is
 * notified for the same item. errorCode and errorMsg are not passed on.
 */
package com.vivo.vreader.skit.tab.recommend;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitVideoDetail;

public class VideoDetailCallback implements HuoshanSkitApi.ChapterDetailListener {
    public final SkitRecommendPresenter presenter;
    public final String key;
    public final SkitRecommendBean bean;
    public final int position;

    public VideoDetailCallback(SkitRecommendPresenter presenter, String key,
            SkitRecommendBean bean, int position) {
        this.presenter = presenter;
        this.key = key;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        ThreadManager.getInstance().runOnMainThread(
                new VideoDetailFailedRunnable(this, key, bean, position));
    }

    @Override
    public void onSuccess(HuoshanSkitVideoDetail videoDetail) {
        ThreadManager.getInstance().runOnMainThread(
                new VideoDetailLoadedRunnable(this, key, bean, videoDetail, position));
    }

}
