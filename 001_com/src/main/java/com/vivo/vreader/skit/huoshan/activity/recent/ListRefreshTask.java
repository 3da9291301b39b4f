/*
 * On the main thread, puts a freshly loaded list on screen. It shows either the empty view or the
 * list, replaces the adapter's items, recolours the activity's right button and schedules a
 * visible-item report.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.view.View;

import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.ThreadManager;

import java.util.List;

public final class ListRefreshTask implements Runnable {

	public final FavouritesPage presenter;
	public final List items;


	public ListRefreshTask(FavouritesPage presenter, List items) {
		this.presenter = presenter;
		this.items = items;
	}


	@Override
	public final void run() {
		FavouritesPage presenter = this.presenter;
		List items = this.items;
		if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(items)) {
			presenter.emptyLayout.setVisibility(View.VISIBLE);
			presenter.recyclerView.setVisibility(View.GONE);
		}
		else {
			presenter.emptyLayout.setVisibility(View.GONE);
			presenter.recyclerView.setVisibility(View.VISIBLE);
		}
		
		SkitListAdapter adapter = presenter.adapter;
		if (adapter != null) {
			// Old items are cleared first, so a null or empty result leaves the adapter empty
			// rather than keeping stale rows.
			adapter.items.clear();
			if (!AppConfig.isEmptyCollection(items)) {
				adapter.items.addAll(items);
			}
			adapter.notifyDataSetChanged();
		}
		((FavouritesAndHistoryActivity) presenter.host).refreshRightButtonColor();
		// The 100 ms delay gives the list time to lay out the new rows before visible positions
		// are read.
		ThreadManager.getInstance().postDelayed(() -> presenter.reportVisibleItems(), 100L);
	}

}
