/*
 * Posted to the main thread once a loaded incentive ad has a video URL, and hands that ad to the
 * callback.
 */
package com.vivo.vreader.novel.reader.ad;

import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.presenter.NovelAdDownloadCallback;

/**
 * @Description 激励视频广告加载成功
 */
public final class IncentiveAdSuccessRunnable implements Runnable {
    public final IncentiveAdManager.IncentiveAdCallback callback;
    /**
     * The loader only builds this runnable for an ad with a non-empty video URL.
     */
    public final AdObject adObject;

    public IncentiveAdSuccessRunnable(IncentiveAdManager.IncentiveAdCallback callback, AdObject adObject) {
        this.callback = callback;
        this.adObject = adObject;
    }

    @Override
    public void run() {
        ((NovelAdDownloadCallback)callback).onAdResult(adObject);
    }
}
