/*
 * Runs on the main thread after a delete succeeds. It shows a toast, reloads the favourites page
 * directly, and posts a history refresh event on EventBus.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public final class DeleteSuccessTask implements Runnable {

	public final FavouritesPage presenter;


	public DeleteSuccessTask(FavouritesPage presenter) {
		this.presenter = presenter;
	}


	@Override
	public final void run() {
		FavouritesPage presenter = this.presenter;

		ToastUtils.showToastResId(R.string.skit_delete_success);
		
		presenter.handleRefreshEvent(new FavouritesPage.RefreshEvent());
		
		EventBus.getDefault().post(new HistoryPage.HistoryRefreshEvent());
	}

}
