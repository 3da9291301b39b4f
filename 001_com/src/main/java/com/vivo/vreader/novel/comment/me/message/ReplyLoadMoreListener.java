/*
 * Acts as the load-more hook for the replies list. It calls the controller's loadReplies only
 * while its loading flag is false, and drops triggers that arrive while the flag is set.
 */
package com.vivo.vreader.novel.comment.me.message;

import com.vivo.vreader.novel.widget.LoadMoreRecyclerView;

public final class ReplyLoadMoreListener implements LoadMoreRecyclerView.OnLoadListener {
    public final MyReplyController controller;

    public ReplyLoadMoreListener(MyReplyController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLoad() {
        MyReplyController controller = this.controller;
        {
            if (!controller.loading) {
                controller.loadReplies();
            }
        }
    }
}
