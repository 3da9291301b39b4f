package com.vivo.vreader.skit.tab.recommend;

import com.vivo.vreader.skit.data.SkitData;

public final class PlayRunnable implements Runnable {
    public final SkitRecommendFragment fragment;
    // Set only by the retry form: the item and position playVideoAt tries again.
    public final SkitData item;
    public final int position;

    @Override
    public final void run() {
        if (item != null) {
            // Retry of playVideoAt while the holder was not laid out yet; each run counts once.
            fragment.retryCount++;
            fragment.playVideoAt(item, position);
            return;
        }
        // currentPlayer is read when this runs, not when it was posted.
        fragment.player.releaseIfCurrent(fragment.currentPlayer);
    }

    public PlayRunnable(SkitRecommendFragment fragment) {
        this(fragment, null, -1);
    }

    public PlayRunnable(SkitRecommendFragment fragment, SkitData item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }
}
