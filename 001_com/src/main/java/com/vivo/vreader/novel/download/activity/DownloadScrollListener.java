/*
 * Hooks DownloadViewImpl.reportExposure to the list's scroll state, so visible items are checked
 * each time scrolling stops. reportExposure skips beans already marked exposed, so repeated idle
 * events don't report an item twice.
 */
package com.vivo.vreader.novel.download.activity;

import androidx.recyclerview.widget.RecyclerView;

/** 滑动停止时上报曝光 */
public class DownloadScrollListener extends RecyclerView.OnScrollListener {

    public final DownloadViewImpl view;

    public DownloadScrollListener(DownloadViewImpl view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            view.reportExposure();
        }
    }
}
