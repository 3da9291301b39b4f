/*
 * Receives the result of HuoshanSkitApi.addFavourite. When a FavouriteBean comes back, it posts
 * FavorSuccessTask to the main thread with the two flags it was built with. A null bean means no
 * task is posted, so no page refresh or success toast follows.
 */
package com.vivo.vreader.skit.huoshan;

import androidx.core.util.Consumer;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;

public final class FavouriteLoadedConsumer implements Consumer<FavouriteBean> {
    public final HuoshanSkitPresenter presenter;
    /**
     * Taken from the cancelFavouritePending argument of HuoshanSkitPresenter.favourite.
     */
    public final boolean refreshPage;
    public final boolean showSuccessToast;

    public FavouriteLoadedConsumer(HuoshanSkitPresenter presenter, boolean refreshPage,
                                   boolean showSuccessToast) {
        this.presenter = presenter;
        this.refreshPage = refreshPage;
        this.showSuccessToast = showSuccessToast;
    }

    @Override
    public final void accept(FavouriteBean favouriteBean) {
        if (favouriteBean != null) {
            ThreadManager.getInstance().runOnMainThread(
                    new FavorSuccessTask(this.presenter, this.refreshPage, this.showSuccessToast));
        }
    }
}
