/*
 * Main-thread step after a successful favor: it marks the bean as favored, shows the success toast
 * and rebinds the item at position.
 */
package com.vivo.vreader.skit.tab.recommend;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;

public final class FavorSuccessRunnable implements Runnable {
    public final SkitRecommendPresenter presenter;
    public final SkitRecommendBean bean;
    public final int position;

    public FavorSuccessRunnable(SkitRecommendPresenter presenter, SkitRecommendBean bean,
            int position) {
        this.presenter = presenter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public final void run() {
        // When isAdDisabled() is true nothing happens at all, so mIsFavor keeps its old value and
        // no toast is shown.
        if ((!((SkitRecommendFragment) presenter.view).isAdDisabled())) {
            bean.mIsFavor = true;
            ToastUtils.showToastResId(R.string.collect_bookmark_success);
            ((SkitRecommendFragment) presenter.view).markItemLoaded(bean, position);
        }
    }
}
