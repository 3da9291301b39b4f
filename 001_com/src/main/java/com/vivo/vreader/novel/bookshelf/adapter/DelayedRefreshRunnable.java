package com.vivo.vreader.novel.bookshelf.adapter;

/**
 * 通过 {@link BookshelfListAdapter.ShelfAdapterHolder} 所属的适配器调用
 * {@link BookshelfListAdapter#refreshAd(boolean, boolean)} 刷新广告。
 */
public final class DelayedRefreshRunnable implements Runnable {

    public final BookshelfListAdapter.ShelfAdapterHolder holder;

    public DelayedRefreshRunnable(BookshelfListAdapter.ShelfAdapterHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Uses the same fixed refresh arguments as RefreshRunnable, reaching the adapter through
        // the holder.
        holder.adapter.refreshAd(false, true);
    }
}
