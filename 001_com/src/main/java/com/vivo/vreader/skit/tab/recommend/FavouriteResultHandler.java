/*
 * Turns a finished favourite request into a UI update: a non-null result posts a
 * FavorSuccessRunnable with the presenter, item and position to the main thread, so accept may run
 * on any thread.
 */
package com.vivo.vreader.skit.tab.recommend;

import androidx.core.util.Consumer;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;

public final class FavouriteResultHandler implements Consumer<FavouriteBean> {
    public final SkitRecommendPresenter target;
    public final SkitRecommendBean recommendBean;
    public final int position;

    @Override
    public final void accept(FavouriteBean result) {
        // A null result posts nothing and leaves the item as it was.
        if (result != null) {
            ThreadManager.getInstance().postToMainThread(new FavorSuccessRunnable(target, recommendBean, position));
        }
    }

    public FavouriteResultHandler(SkitRecommendPresenter target,
            SkitRecommendBean recommendBean,
            int position) {
        this.target = target;
        this.recommendBean = recommendBean;
        this.position = position;
    }
}
