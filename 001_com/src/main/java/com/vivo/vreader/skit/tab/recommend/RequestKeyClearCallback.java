/*
 * Frees a request key in the presenter's pendingRequests when a chapter-info request ends, on
 * error or on success, so the same request can be made again. The loaded info itself is not used.
 * Removing a key that is not present does nothing.
 */
package com.vivo.vreader.skit.tab.recommend;

import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;

public class RequestKeyClearCallback implements HuoshanSkitApi.ChapterInfoListener {

    public final SkitRecommendPresenter presenter;
    public final String key;

    public RequestKeyClearCallback(SkitRecommendPresenter presenter, String key) {
        this.presenter = presenter;
        this.key = key;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        presenter.pendingRequests.remove(key);
    }

    @Override
    public void onLoaded(HuoshanSkitChapterInfo info) {
        presenter.pendingRequests.remove(key);
    }
}
