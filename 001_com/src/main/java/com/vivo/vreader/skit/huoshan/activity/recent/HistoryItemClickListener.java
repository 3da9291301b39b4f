/*
 * Click handler for a history row. It asks HuoshanSkitApi for the skit's chapter data and hands
 * over a FavouriteCheckConsumer that carries the adapter, the row holder, the skit and the history
 * entry. It then reports a click event for the skit.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.view.View;

import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.viewholder.WatchItemViewHolder;

public final class HistoryItemClickListener implements View.OnClickListener {

    public final HistoryPage.HistoryAdapter historyHolder;
    public final HuoshanSkitBean skit;
    public final WatchItemViewHolder viewHolder;
    public final HistoryBean history;

    public HistoryItemClickListener(HistoryPage.HistoryAdapter historyHolder, HuoshanSkitBean skit, WatchItemViewHolder viewHolder, HistoryBean history) {
        this.historyHolder = historyHolder;
        this.skit = skit;
        this.viewHolder = viewHolder;
        this.history = history;
    }

    @Override
    public final void onClick(View v) {
        HistoryPage.HistoryAdapter historyHolder = this.historyHolder;
        HuoshanSkitBean skit = this.skit;
        WatchItemViewHolder viewHolder = this.viewHolder;
        HistoryBean history = this.history;
        // Edit mode is not checked here, so a click while selecting still starts the fetch and the
        // report.
        HuoshanSkitApi.fetchSkitChapter(skit.skitId, skit, new FavouriteCheckConsumer(historyHolder, viewHolder, skit, history));
        HuoshanSkitApi.reportSkitEvent(skit.skitId, skit.source, 1, null);
    }
}
