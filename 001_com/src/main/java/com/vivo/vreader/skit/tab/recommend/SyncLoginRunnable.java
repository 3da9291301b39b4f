/*
 * Main-thread step for a like that was rejected with one of the login statuses. It starts login
 * from the fragment's host activity unless isAdDisabled() reports true. The view is cast to
 * SkitRecommendFragment.
 */
package com.vivo.vreader.skit.tab.recommend;

import com.vivo.vreader.account.AccountManager;

public final class SyncLoginRunnable implements Runnable {
    public final SkitRecommendPresenter.LikeCallback callback;

    @Override
    public final void run() {
        if (((SkitRecommendFragment)callback.presenter.view).isAdDisabled()) {
            return;
        }

        AccountManager.getInstance().login(((SkitRecommendFragment)callback.presenter.view)
                .getHostActivity());
    }

    public SyncLoginRunnable(SkitRecommendPresenter.LikeCallback callback) {
        this.callback = callback;
    }
}
