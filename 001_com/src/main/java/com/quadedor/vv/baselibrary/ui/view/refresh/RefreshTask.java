/*
 * Runnable that UgcRefreshLayout posts with a delay after a full pull; when it runs it calls that
 * layout's refresh listener.
 */
package com.quadedor.vv.baselibrary.ui.view.refresh;

public final class RefreshTask implements Runnable {
    public final UgcRefreshLayout refreshLayout;

    @Override
    public final void run() {
        this.refreshLayout.refreshListener.onRefresh();
    }

    public RefreshTask(UgcRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }
}
