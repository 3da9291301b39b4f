/*
 * Runs on the main thread to show the history list. It switches between the empty layout and the
 * RecyclerView, replaces the adapter's items, refreshes the host's right button colour and
 * schedules a report of the visible items.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.view.View;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.ThreadManager;

import java.util.List;

/**
 * 将收藏状态回填后的列表刷新任务（主线程）
 */
public final class RefreshListRunnable implements Runnable {
    public final HistoryPage page;
    public final List historyList;

    public RefreshListRunnable(HistoryPage page, List historyList) {
        this.page = page;
        this.historyList = historyList;
    }

    @Override
    public void run() {
        if (QCrashUtils.isListEmpty(historyList)) {
            page.emptyLayout.setVisibility(View.VISIBLE);
            page.recyclerView.setVisibility(View.GONE);
        } else {
            page.emptyLayout.setVisibility(View.GONE);
            page.recyclerView.setVisibility(View.VISIBLE);
        }

        // Without an adapter only the visibility switch takes effect. Items are cleared before the
        // add, so the adapter ends up holding exactly the new list.
        if (page.adapter != null) {
            page.adapter.items.clear();
            if (!AppConfig.isEmpty(historyList)) {
                page.adapter.items.addAll(historyList);
            }
            page.adapter.notifyDataSetChanged();
        }

        ((FavouritesAndHistoryActivity) page.host).refreshRightButtonColor();
        // The report runs 100 ms later, after notifyDataSetChanged has been issued.
        ThreadManager.getInstance().postDelayed(() -> page.reportVisibleItems(), 100L);
    }
}
