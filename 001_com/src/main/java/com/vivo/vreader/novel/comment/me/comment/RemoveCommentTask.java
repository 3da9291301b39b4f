/*
 * Applies a delete response to the my-comments list. When the response's data reports success, it
 * removes the comment from the adapter, then either schedules a reload or shows the empty state,
 * and posts a CommentDeletedEvent with the ids and positions. An unsuccessful response changes
 * nothing.
 */
package com.vivo.vreader.novel.comment.me.comment;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.comment.event.CommentDeletedEvent;
import com.vivo.vreader.novel.comment.me.model.NovelCommentItem;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;

import org.greenrobot.eventbus.EventBus;

public final class RemoveCommentTask implements Runnable {
    public final CommentDeleteClickListener.DeleteCallback owner;
    public final SuccessBean response;
    public final NovelCommentItem.Comment comment;
    public final int position;
    public final int childPosition;

    public RemoveCommentTask(CommentDeleteClickListener.DeleteCallback deleteCallback, SuccessBean successBean, NovelCommentItem.Comment comment, int i, int i2) {
        this.owner = deleteCallback;
        this.response = successBean;
        this.comment = comment;
        this.position = i;
        this.childPosition = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BaseBean bean = this.response;
        if (((SuccessBean.Data) bean.data).success) {
            MyCommentController.CommentAdapter adapter = owner.outer.controller.adapter;
            if (comment != null) {
                // Removal goes by equality lookup, not by position, so a comment no longer in the
                // list is skipped; items from the removed index on are rebound so their positions
                // stay correct.
                int indexOf = adapter.items.indexOf(comment);
                if (indexOf >= 0 && adapter.items.remove(indexOf) != null) {
                    adapter.notifyItemRemoved(indexOf);
                    adapter.notifyItemRangeChanged(indexOf, adapter.getItemCount() - indexOf);
                }
            }
            MyCommentController controller = owner.outer.controller;
            // Refill the page when few comments are left, otherwise show the empty state
            if (controller.hasMore && controller.adapter.getItemCount() < 10) {
                // With more data on the server and fewer than 10 items left, for example 9, the
                // list reloads after 1000 ms; otherwise a list that is now empty switches to the
                // empty view on the main thread.
                ThreadManager.getInstance().postDelayed(new ReloadTask(owner), 1000L);
            } else if (owner.outer.controller.adapter.items.isEmpty()) {
                ThreadManager.getInstance().postToMainThread(new HideEmptyViewTask(owner));
            }
            if (comment != null) {
                EventBus.getDefault()
                        .post(new CommentDeletedEvent(comment.commentId, comment.replyId, position, childPosition));
            }
        }
    }
}
