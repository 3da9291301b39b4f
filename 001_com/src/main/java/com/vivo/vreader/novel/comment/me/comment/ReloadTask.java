/*
 * Refreshes the my-comments controller; RemoveCommentTask posts it with a one-second delay to
 * refill a short list after a delete.
 */
package com.vivo.vreader.novel.comment.me.comment;

public final class ReloadTask implements Runnable {
    public final CommentDeleteClickListener.DeleteCallback owner;

    public ReloadTask(CommentDeleteClickListener.DeleteCallback deleteCallback) {
        this.owner = deleteCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.outer.controller.refresh();
    }
}
