/*
 * Main-thread step posted by CollectCountCallback once collectNum is stored. It rebinds the item
 * at position through markItemLoaded unless the fragment's isAdDisabled() reports true. The
 * presenter's view is cast, so it must be a SkitRecommendFragment.
 */
package com.vivo.vreader.skit.tab.recommend;

public final class ItemRefreshRunnable implements Runnable {
    public final CollectCountCallback presenterHolder;
    public final SkitRecommendBean bean;
    public final int position;

    @Override
    public final void run() {
        if (!((SkitRecommendFragment)presenterHolder.presenter.view).isAdDisabled()) {
            ((SkitRecommendFragment)presenterHolder.presenter.view).markItemLoaded(bean, position);
        }
    }

    public ItemRefreshRunnable(CollectCountCallback presenterHolder, SkitRecommendBean bean,
            int position) {
        this.presenterHolder = presenterHolder;
        this.bean = bean;
        this.position = position;
    }
}
