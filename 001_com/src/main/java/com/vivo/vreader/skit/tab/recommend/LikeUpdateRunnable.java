package com.vivo.vreader.skit.tab.recommend;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.skit.data.SkitPayloads;

public final class LikeUpdateRunnable implements Runnable {
    public final SkitRecommendPresenter.LikeCallback callback;
    public final SkitRecommendBean bean;
    public final int position;

    @Override
    public final void run() {
        if (((SkitRecommendFragment)callback.presenter.view).isAdDisabled()) {
            return;
        }
        // The bean was updated before posting. This only rebinds the item at position with the
        // like payload, its animation and the current openId.
        SkitRecommendFragment fragment = (SkitRecommendFragment)callback.presenter.view;
        SkitPayloads payloads = new SkitPayloads();
        payloads.refreshLike = true;
        payloads.needLikeAnimation = true;
        payloads.favorText = AccountManager.getInstance().getOpenId();
        fragment.adapter.notifyItemChanged(position, payloads);
    }

    public LikeUpdateRunnable(SkitRecommendPresenter.LikeCallback callback, SkitRecommendBean bean,
            int position) {
        this.callback = callback;
        this.bean = bean;
        this.position = position;
    }
}
