/*
 * Sets the activity's favored flag from a favourite lookup: a non-null FavouriteBean means favored
 * and null means not favored.
 */
package com.vivo.vreader.skit.huoshan;

import androidx.core.util.Consumer;

import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;

public final class FavouriteStateConsumer implements Consumer<FavouriteBean> {
    public final HuoshanSkitPresenter presenter;

    public FavouriteStateConsumer(HuoshanSkitPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * This runs on whatever thread delivers the result, because no main-thread hop is made here.
     */
    @Override
    public final void accept(FavouriteBean favouriteBean) {
        ((HuoshanSkitActivity) this.presenter.skitCallback).favored = favouriteBean != null;
    }
}
