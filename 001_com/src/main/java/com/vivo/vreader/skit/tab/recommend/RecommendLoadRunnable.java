/*
 * Retries playVideoAt for a stored item and position. retryCount is raised first, so playVideoAt
 * sees a count that includes this attempt; each run counts once.
 */
package com.vivo.vreader.skit.tab.recommend;

import com.vivo.vreader.skit.data.SkitData;

public final class RecommendLoadRunnable implements Runnable {
    public final SkitRecommendFragment fragment;
    public final SkitData item;
    public final int position;

    @Override
    public final void run() {
        fragment.retryCount++;
        fragment.playVideoAt(item, position);
    }

    public RecommendLoadRunnable(SkitRecommendFragment fragment, SkitData item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }
}
