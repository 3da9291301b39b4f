/*
 * Receives a collect-count result for one item and stores it on the bean whatever its value, zero
 * included. It then posts an ItemRefreshRunnable so the item at position is rebound on the main
 * thread. onCancel leaves the bean untouched.
 */
package com.vivo.vreader.skit.tab.recommend;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

public class CollectCountCallback implements HuoshanSkitApi.CollectNumListener {

    public final SkitRecommendPresenter presenter;
    public final SkitRecommendBean bean;
    public final int position;

    public CollectCountCallback(SkitRecommendPresenter presenter,
            SkitRecommendBean bean, int position) {
        this.presenter = presenter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onCollectCountChanged(int count) {
        bean.collectNum = count;
        ThreadManager.getInstance().runOnMainThread(
                new ItemRefreshRunnable(this, bean, position));
    }

    @Override
    public void onCancel() {

    }
}
