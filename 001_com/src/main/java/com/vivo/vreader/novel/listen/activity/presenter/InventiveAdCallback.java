/*
 * Receives a prefetched incentive ad and stores it in the presenter's ad field, where
 * requestInventiveAd later uses it; a failed request leaves that field unchanged.
 */
package com.vivo.vreader.novel.listen.activity.presenter;

import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.ad.model.AdCallbacks;

/**
 * 预拉激励广告的回调，拿到后缓存到presenter
 */
public class InventiveAdCallback implements AdCallbacks {

	public final ListenInventivePresenter presenter;

	public InventiveAdCallback(ListenInventivePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onAdReady(AdObject ad) {
		presenter.ad = ad;
	}

	@Override
	public void onFailed() {
	}
}
