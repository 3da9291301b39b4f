/*
 * Receives a loaded favourites list and posts a ListRefreshTask carrying it to the main thread; a
 * result that is not a List makes the cast throw.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import androidx.core.util.Consumer;

import com.vivo.vreader.common.utils.ThreadManager;

import java.util.List;

public final class ListLoadConsumer implements Consumer {

	public final FavouritesPage presenter;


	public ListLoadConsumer(FavouritesPage presenter) {
		this.presenter = presenter;
	}


	@Override
	public final void accept(Object result) {
		ThreadManager.getInstance().postToMainThread(new ListRefreshTask(presenter, (List) result));
	}

}
