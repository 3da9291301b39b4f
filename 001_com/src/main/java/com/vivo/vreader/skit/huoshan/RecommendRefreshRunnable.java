/*
 * Main-thread task that rebinds the recommend item when the activity has set pendingRebind. It
 * uses the adapter's RecommendBook and the cached skit bean for activity.skitId. It then checks
 * exposure for the given position whether or not a rebind happened.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.vreader.skit.huoshan.bean.RecommendBook;
import com.vivo.vreader.skit.huoshan.common.HuoshanSkitDataManager;

public final class RecommendRefreshRunnable implements Runnable {
    public final HuoshanSkitActivity activity;
    public final int position;

    public RecommendRefreshRunnable(HuoshanSkitActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        if (this.activity.pendingRebind) {
            RecommendBook recommendBook = this.activity.adapter.recommendBook;
            // With no recommend book there is nothing to rebind, but the exposure check below
            // still runs.
            if (recommendBook != null) {
                this.activity.refreshRecommendItem(
                        recommendBook, HuoshanSkitDataManager.getSkitBean(this.activity.skitId));
            }
        }
        this.activity.checkSkitExpose(this.position);
    }
}
