/*
 * Runs once deleting the selected favourites is confirmed. It leaves edit mode, then queues the
 * database delete; when that finishes, DeleteResultConsumer passes control to DeleteSuccessTask.
 * It then sends two reports for each deleted item.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import com.vivo.vreader.common.Action;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;
import com.vivo.vreader.skit.huoshan.db.DatabaseExecutor;
import com.vivo.vreader.skit.huoshan.db.DeleteFavouritesTask;

import java.util.List;

public final class DeleteSelectedTask implements Action {

	public final FavouritesPage presenter;
	public final List selectedItems;


	public DeleteSelectedTask(FavouritesPage presenter, List selectedItems) {
		this.presenter = presenter;
		this.selectedItems = selectedItems;
	}


	@Override
	public final void invoke() {
		FavouritesPage presenter = this.presenter;
		List selectedItems = this.selectedItems;
		// Edit mode is turned off right away, without waiting for the database result.
		presenter.applyEditState(false, false);
		DatabaseExecutor.getInstance().execute(new DeleteFavouritesTask(selectedItems, new DeleteResultConsumer(presenter)));
		// Every element must be a FavouriteBean or the cast throws; null elements are skipped, and
		// a bean without an inner skit bean reports a null source.
		for (Object selectedItem : selectedItems) {
			FavouriteBean bean = (FavouriteBean) selectedItem;
			if (bean == null) {
				continue;
			}
			HuoshanSkitApi.reportSkitEvent(bean.id, bean.getBean() != null ? bean.getBean().source : null, 2, null);
			HuoshanSkitApi.reportSkitDelete(3, bean.id, bean.getBean() != null ? bean.getBean().source : null
					, presenter.sourceType, presenter.sourceId);
		}
	}

}
