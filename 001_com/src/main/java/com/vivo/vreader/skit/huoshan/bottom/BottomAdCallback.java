package com.vivo.vreader.skit.huoshan.bottom;

import com.vivo.vreader.skit.huoshan.common.HuoshanAdManager;

/**
 * Told how an ad pre-request went: 0 when no request was started (nothing configured, or ads are
 * already waiting), 1 when a background query was launched. It belongs to a bottom bar
 * presenter, which the bottom ad fetch task reaches through it.
 */
public abstract class BottomAdCallback implements HuoshanAdManager.PreRequestCallback {
    public final SkitBottomPresenter presenter;

    public BottomAdCallback(SkitBottomPresenter presenter) {
        this.presenter = presenter;
    }

    public abstract void onPreRequestState(int state);
}
