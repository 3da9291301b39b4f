/*
 * Receives a collect-count result for one recommended item. It stores a count above zero on the
 * bean and posts a BookmarkRefreshRunnable so the main thread rebinds that item. A count of zero
 * or less is dropped, and the bean keeps its previous value.
 */
package com.vivo.vreader.skit.tab.recommend;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

public class BookmarkCountCallback implements HuoshanSkitApi.CollectNumListener {

    public final SkitRecommendPresenter presenter;
    public final SkitRecommendBean bean;
    public final int position;

    public BookmarkCountCallback(SkitRecommendPresenter presenter,
            SkitRecommendBean bean, int position) {
        this.presenter = presenter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onCollectCountChanged(int count) {
        if (count > 0) {
            bean.collectNum = count;
            ThreadManager.getInstance().runOnMainThread(
                    new BookmarkRefreshRunnable(this, bean, position));
        }
    }

    @Override
    public void onCancel() {

    }
}
