/*
 * Receives the result of a favourite lookup for one history row. It forwards that result, together
 * with the row's adapter, view holder, skit and history entry, to a FavouriteAddTask that runs on
 * the main thread.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import androidx.core.util.Consumer;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.viewholder.WatchItemViewHolder;

/**
 * 收藏列表检查消费者（判断某条历史是否已收藏）
 */
public final class FavouriteCheckConsumer implements Consumer {
    /**
     * These four fields hold the row that was being bound when the lookup started, so the
     * main-thread task updates that same row.
     */
    public final HistoryPage.HistoryAdapter callback;
    public final WatchItemViewHolder viewHolder;
    public final HuoshanSkitBean skitBean;
    public final HistoryBean historyBean;

    public FavouriteCheckConsumer(HistoryPage.HistoryAdapter callback,
                                  WatchItemViewHolder viewHolder,
                                  HuoshanSkitBean skitBean,
                                  HistoryBean historyBean) {
        this.callback = callback;
        this.viewHolder = viewHolder;
        this.skitBean = skitBean;
        this.historyBean = historyBean;
    }

    @Override
    public void accept(Object obj) {
        // A result of any other type throws ClassCastException here; a null result is passed on to
        // the task unchanged.
        FavouriteBean favouriteBean = (FavouriteBean) obj;
        // The result is not handled here but handed to FavouriteAddTask through
        // ThreadManager.post.
        ThreadManager.getInstance().postToMainThread(new FavouriteAddTask(
                callback,
                viewHolder,
                favouriteBean,
                skitBean,
                historyBean));
    }
}
