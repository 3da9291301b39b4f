/*
 * Runnable that calls refreshAd(false, true) on the bookshelf adapter it was built with.
 */
package com.vivo.vreader.novel.bookshelf.adapter;

/**
 * 调用 {@link BookshelfListAdapter#refreshAd(boolean, boolean)} 刷新广告。
 */
public final class RefreshRunnable implements Runnable {

    public final BookshelfListAdapter adapter;

    public RefreshRunnable(BookshelfListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.refreshAd(false, true);
    }
}
