/*
 * Main-thread step for a failed recommend request. It passes the refresh flag to onLoadError,
 * unless isAdDisabled() reports true; a true flag means the failed request was for an appended
 * page.
 */
package com.vivo.vreader.skit.tab.recommend;

public final class LoadStateRunnable implements Runnable {
    public final SkitRecommendPresenter.LoadCallback outer;
    public final boolean refresh;

    @Override
    public final void run() {
        if (!((SkitRecommendFragment)outer.presenter.view).isAdDisabled()) {
            ((SkitRecommendFragment)outer.presenter.view).onLoadError(refresh);
        }
    }

    public LoadStateRunnable(SkitRecommendPresenter.LoadCallback outer, boolean refresh) {
        this.outer = outer;
        this.refresh = refresh;
    }
}
