/*
 * Hides the controller's list and puts its empty view into state 2, the state LoadCommentsTask
 * shows for an empty first page.
 */
package com.vivo.vreader.novel.comment.me.comment;

import android.view.View;
import android.view.ViewGroup;

public final class HideLoadingTask implements Runnable {
    public final MyCommentController owner;

    public HideLoadingTask(MyCommentController myCommentController) {
        this.owner = myCommentController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MyCommentController controller = this.owner;
        ViewGroup recyclerView = controller.recyclerView;
        // The list may be null, so only the change to the empty view is unconditional.
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        controller.emptyView.setState(2);
    }
}
