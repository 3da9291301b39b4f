/*
 * Runs after a skit shown in the history list has been added to favourites. It updates that row's
 * buttons, shows a success toast and posts refresh events for both the favourites and history
 * pages. It then reports the favourite action, sending one more event bean when SkitHelper's
 * source check accepts the skit's source.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.ReportEventBean;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;
import com.vivo.vreader.skit.viewholder.UpdateButtonsRunnable;
import com.vivo.vreader.skit.viewholder.WatchItemViewHolder;

import org.greenrobot.eventbus.EventBus;

public final class FavouriteAddTask implements Runnable {

    public final HistoryPage.HistoryAdapter historyHolder;
    public final WatchItemViewHolder viewHolder;
    public final FavouriteBean favourite;
    public final HuoshanSkitBean skit;
    public final HistoryBean history;

    public FavouriteAddTask(HistoryPage.HistoryAdapter historyHolder, WatchItemViewHolder viewHolder, FavouriteBean favourite, HuoshanSkitBean skit, HistoryBean history) {
        this.historyHolder = historyHolder;
        this.viewHolder = viewHolder;
        this.favourite = favourite;
        this.skit = skit;
        this.history = history;
    }

    @Override
    public final void run() {
        SkitListAdapter adapter = historyHolder;
        WatchItemViewHolder viewHolder = this.viewHolder;
        FavouriteBean favourite = this.favourite;
        HuoshanSkitBean skit = this.skit;
        HistoryBean history = this.history;
        // The flag passed to UpdateButtonsRunnable is true only when no FavouriteBean was given; a
        // non-null favourite yields false.
        boolean favourited = favourite == null;
        // This reads the host page's isFullscreenMode, which in RecentTabFragment is the
        // activity's editMode flag.
        boolean landscape = adapter.host.isFullscreenMode();
        ThreadManager.getInstance().runOnMainThread(new UpdateButtonsRunnable(viewHolder, favourited, false, landscape));
        ToastUtils.showToastResId(R.string.skit_add_favor_success);
        // Both events are posted, so subscribers of either page's refresh event learn that the
        // favourites set changed.
        EventBus.getDefault().post(new FavouritesPage.RefreshEvent());
        EventBus.getDefault().post(new HistoryPage.HistoryRefreshEvent());
        // A history without a record reports order 1; otherwise the record's own order is used, so
        // a record with order 5 reports 5.
        HuoshanSkitApi.reportSkitFavourite(4, skit.skitId, skit.source, history.record == null ? 1 : history.record.order, adapter.host.getSourceType(), adapter.host.getSourceId());
        // The extra event reuses the same order rule and takes the chapter id from the record, or
        // null when there is no record.
        if (SkitHelper.isToutiaoSource(skit.source)) {
            ReportEventBean eventBean = new ReportEventBean()
                    .setCategoryName("other")
                    .setGroupId(skit.skitId)
                    .setOrder(history.record == null ? 1 : history.record.order)
                    .setChapterId(history.record == null ? null : history.record.chapterId);
            HuoshanSkitApi.reportSkitEventBean("rtFavourite", eventBean);
        }
    }
}
