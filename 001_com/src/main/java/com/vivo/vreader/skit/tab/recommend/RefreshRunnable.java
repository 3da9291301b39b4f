/*
 * Calls checkExposeCurrent on the scroll listener's fragment. It is posted to the main thread when
 * scrolling settles with an item at the top.
 */
package com.vivo.vreader.skit.tab.recommend;

/** 刷新任务 */
public final class RefreshRunnable implements Runnable {
    public final SkitScrollListener fragment;

    public RefreshRunnable(SkitScrollListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.fragment.checkExposeCurrent();
    }
}
