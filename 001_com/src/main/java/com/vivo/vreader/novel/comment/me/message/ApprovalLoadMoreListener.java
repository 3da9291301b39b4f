/*
 * Acts as the load-more hook for the approvals list. It calls the controller's loadData only when
 * the controller's loading flag is false, so triggers that arrive while the flag is set are
 * dropped rather than queued.
 */
package com.vivo.vreader.novel.comment.me.message;

import com.vivo.vreader.novel.widget.LoadMoreRecyclerView;

public final class ApprovalLoadMoreListener implements LoadMoreRecyclerView.OnLoadListener {
    public final ApprovalController controller;

    public ApprovalLoadMoreListener(ApprovalController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLoad() {
        ApprovalController controller = this.controller;
        {
            if (!controller.loading) {
                controller.loadData();
            }
        }
    }
}
