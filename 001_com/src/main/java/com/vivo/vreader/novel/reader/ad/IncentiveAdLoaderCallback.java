/*
 * Turns load results for an incentive ad into main-thread calls on the given callback. A failure
 * posts the request-fail runnable. A loaded ad posts the success runnable only when it carries a
 * video URL; otherwise the check and parser errors are reported and the load-fail runnable is
 * posted.
 */
package com.vivo.vreader.novel.reader.ad;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.reader.ad.model.AdCallbacks;

/**
 * @Description 激励视频广告回调
 */
public class IncentiveAdLoaderCallback implements AdCallbacks {
    public final IncentiveAdManager.IncentiveAdCallback callback;

    public IncentiveAdLoaderCallback(IncentiveAdManager.IncentiveAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed() {
        VivoLog.info("NOVEL_IncentiveVideoAdManager",  "requestIncentiveVideo: onAdLoadFail");
        ThreadManager.getInstance().postToMainThread(new IncentiveAdRequestFailRunnable(callback));
    }

    @Override
    public void onAdReady(AdObject adObject) {
        VivoLog.info("NOVEL_IncentiveVideoAdManager",  "requestIncentiveVideo: onAdLoaded");
        // A null and an empty URL both count as no video, since TextUtils.isEmpty treats them
        // alike.
        if (!TextUtils.isEmpty(adObject.adVideo.videoUrl)) { // 有视频，才可以播放激励视频
            ThreadManager.getInstance().postToMainThread(new IncentiveAdSuccessRunnable(callback, adObject));
        } else { // 没有视频，返回失败
            // Both reports go out before the failure is posted.
            AdReportWorker.getInstance().reportCheckAdFailed(adObject, "1");
            AdReportWorker.getInstance().reportParserError(adObject);
            ThreadManager.getInstance().postToMainThread(new IncentiveAdLoadFailRunnable(callback));
        }
    }
}
