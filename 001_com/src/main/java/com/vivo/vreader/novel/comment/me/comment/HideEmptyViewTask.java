/*
 * Runs after a delete empties the list: it hides the comment list and switches the empty view to
 * state 2, the same state used when a first page returns no comments.
 */
package com.vivo.vreader.novel.comment.me.comment;

import android.view.View;
import android.view.ViewGroup;

public final class HideEmptyViewTask implements Runnable {
    public final CommentDeleteClickListener.DeleteCallback owner;

    public HideEmptyViewTask(CommentDeleteClickListener.DeleteCallback deleteCallback) {
        this.owner = deleteCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ViewGroup recyclerView = owner.outer.controller.recyclerView;
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        owner.outer.controller.emptyView.setState(2);
    }
}
