/*
 * Receives the result of a favourites deletion, ignores its value, and posts a DeleteSuccessTask
 * for the same presenter to the main thread.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import androidx.core.util.Consumer;

import com.vivo.vreader.common.utils.ThreadManager;

public final class DeleteResultConsumer implements Consumer {

	public final FavouritesPage presenter;


	public DeleteResultConsumer(FavouritesPage presenter) {
		this.presenter = presenter;
	}


	@Override
	public final void accept(Object result) {
		ThreadManager.getInstance().postToMainThread(new DeleteSuccessTask(presenter));
	}

}
