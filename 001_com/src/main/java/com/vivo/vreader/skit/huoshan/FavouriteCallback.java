/*
 * Collect count callback: it stores the server count on the presenter's skitBean and posts
 * ActivityFinishTask with the presenter's skitCallback on the main thread. Failures are ignored.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.vreader.common.utils.ThreadManager;

public class FavouriteCallback implements HuoshanSkitApi.CollectCountCallback {
    public final HuoshanSkitPresenter presenter;

    public FavouriteCallback(HuoshanSkitPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCollectCount(int count) {
        // Unlike the anonymous callback in HuoshanSkitPresenter.favourite, this stores any count,
        // including zero.
        this.presenter.skitBean.collectNum = count;
        ThreadManager.getInstance().runOnMainThread(
                new ActivityFinishTask(this.presenter.skitCallback));
    }

    @Override
    public final void onCollectFailed() {
        // empty
    }
}
