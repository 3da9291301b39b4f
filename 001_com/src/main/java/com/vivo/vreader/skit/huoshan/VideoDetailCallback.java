package com.vivo.vreader.skit.huoshan;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitVideoDetail;

/**
 * Receives a video detail result and posts it to the main thread, where the pending key is cleared
 * and the activity refreshed. Errors post a runnable that does the same with a null detail, and
 * the error code and message are dropped.
 */
public class VideoDetailCallback implements HuoshanSkitApi.ChapterDetailListener {
    public final VideoDetailRequestRunnable requestRunnable;

    public VideoDetailCallback(VideoDetailRequestRunnable requestRunnable) {
        this.requestRunnable = requestRunnable;
    }

    @Override
    public void onError(int code, String msg) {
        // 拉取数据后刷新列表
        ThreadManager.getInstance().runOnMainThread(new VideoDetailFailRunnable(this));
    }

    @Override
    public void onSuccess(HuoshanSkitVideoDetail videoDetail) {
        // 拉取数据后刷新列表
        ThreadManager.getInstance().runOnMainThread(new VideoDetailDeliverRunnable(this, videoDetail));
    }
}
