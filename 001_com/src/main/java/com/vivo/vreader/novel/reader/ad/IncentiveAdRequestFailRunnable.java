/*
 * Posted to the main thread when an incentive ad request fails: it hands null to the callback and
 * shows the request-failed toast.
 */
package com.vivo.vreader.novel.reader.ad;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.reader.presenter.NovelAdDownloadCallback;

/**
 * @Description 激励视频广告请求失败
 */
public final class IncentiveAdRequestFailRunnable implements Runnable {
    public final IncentiveAdManager.IncentiveAdCallback callback;

    public IncentiveAdRequestFailRunnable(IncentiveAdManager.IncentiveAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ((NovelAdDownloadCallback)callback).onAdResult(null);
        // The toast follows the callback, so the caller sees the null result first.
        ToastUtils.showToastResId(R.string.novel_incentive_request_ad_failed_toast);
    }
}
