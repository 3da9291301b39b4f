/*
 * Forwards the list's load-more trigger to the controller, skipping it while the controller's
 * loading flag shows a request in flight, so requests do not overlap.
 */
package com.vivo.vreader.novel.comment.me.like;

import com.vivo.vreader.novel.widget.LoadMoreRecyclerView;

public final class LikeLoadMoreListener implements LoadMoreRecyclerView.OnLoadListener {
    public final MyLikesController controller;

    public LikeLoadMoreListener(MyLikesController myLikesController) {
        this.controller = myLikesController;
    }

    @Override
    public final void onLoad() {
        if (!this.controller.loading) {
            this.controller.requestLikes();
        }
    }
}
