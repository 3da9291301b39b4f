package com.vivo.vreader.skit.tab.recommend;

public final class PlayRunnable implements Runnable {
    public final SkitRecommendFragment fragment;

    @Override
    public final void run() {
        // currentPlayer is read when this runs, not when it was posted.
        fragment.player.releaseIfCurrent(fragment.currentPlayer);
    }

    public PlayRunnable(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }
}
