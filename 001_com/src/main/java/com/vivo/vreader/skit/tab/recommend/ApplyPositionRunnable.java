/*
 * Deferred playback start for a stored list position: when it runs, it calls tryPlayVideo only if
 * the fragment is still on that position, so stale posts do nothing.
 */
package com.vivo.vreader.skit.tab.recommend;

public final class ApplyPositionRunnable implements Runnable {
    public final SkitRecommendFragment fragment;
    public final int position;

    public ApplyPositionRunnable(SkitRecommendFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        SkitRecommendFragment fragment = this.fragment;
        int position = this.position;
        if (position == fragment.currentPosition) {
            fragment.tryPlayVideo(fragment.currentPosition, fragment.currentItem, false);
        }
    }
}
