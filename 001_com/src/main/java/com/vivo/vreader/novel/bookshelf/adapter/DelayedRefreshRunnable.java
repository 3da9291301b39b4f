/*
 * Runnable that refreshes the shelf ad by calling refreshAd(false, true) on the adapter that owns
 * the given item holder; RefreshRunnable makes the same call but reaches the adapter directly.
 */
package com.vivo.vreader.novel.bookshelf.adapter;

import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.BookShelfItemViewHolder;

/**
 * 通过 {@link BookShelfItemViewHolder} 所属的适配器调用
 * {@link BookshelfListAdapter#refreshAd(boolean, boolean)} 刷新广告。
 */
public final class DelayedRefreshRunnable implements Runnable {

    public final BookShelfItemViewHolder holder;

    public DelayedRefreshRunnable(BookShelfItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.adapter.refreshAd(false, true);
    }
}
