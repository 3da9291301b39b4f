package com.vivo.vreader.novel.comment.view.activity;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

public final class BookCommentsRefreshRunnable implements java.lang.Runnable {
    public final BookCommentsBookInfoListener listener;

    public BookCommentsRefreshRunnable(BookCommentsBookInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Posted work may run after the page is gone. The alive check skips the refresh in that
        // case.
        if (AdSdkUtils.isActivityAlive(listener.activity)) {
            listener.activity.updateScoreView();
        }
    }
}
