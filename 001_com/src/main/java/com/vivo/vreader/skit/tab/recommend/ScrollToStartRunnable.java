/*
 * Deferred task that calls the fragment's checkExpose with position 0 when it runs.
 */
package com.vivo.vreader.skit.tab.recommend;

public final class ScrollToStartRunnable implements Runnable {
    public final SkitRecommendFragment fragment;

    public ScrollToStartRunnable(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.checkExpose(0);
    }
}
