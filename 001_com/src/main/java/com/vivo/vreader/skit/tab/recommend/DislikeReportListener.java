/*
 * Forwards the reason text and id the user picked in the dislike flow to
 * HuoshanSkitApi.reportDislike. It adds the fragment's listSource and three fixed arguments (13,
 * 3, 0) that this code never varies.
 */
package com.vivo.vreader.skit.tab.recommend;

import com.vivo.vreader.novel.dislike.DislikeResultCallback;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

public final class DislikeReportListener implements DislikeResultCallback {
    public final SkitRecommendFragment fragment;

    @Override
    public final void onResult(String reason, int reasonId) {
        HuoshanSkitApi.reportDislike(reasonId, reason, fragment.listSource, 13, 3, 0);
    }

    public DislikeReportListener(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }
}
