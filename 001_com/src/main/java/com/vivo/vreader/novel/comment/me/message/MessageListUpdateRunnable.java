/*
 * Shows the message page's groups only when both secondLoaded and firstLoaded are set on the
 * controller. In that case the groups are appended to the adapter and the list becomes visible.
 * Otherwise the list is hidden and state 4 is shown.
 */
package com.vivo.vreader.novel.comment.me.message;

import android.view.View;

import java.util.List;

public final class MessageListUpdateRunnable implements Runnable {
    public final MessageController owner;
    public final List messages;


    public MessageListUpdateRunnable(MessageController owner, List messages) {
        this.owner = owner;
        this.messages = messages;
    }

    @Override
    public final void run() {
        MessageController controller = owner;
        {
            if (controller.secondLoaded && controller.firstLoaded) {
                MessageController.MessageAdapter adapter = controller.adapter;
                List groups = messages;
                // The groups are appended, so anything already in messageGroups stays in front of
                // them.
                adapter.messageGroups.addAll(groups);
                adapter.notifyDataSetChanged();
                controller.noCommentView.setState(0);
                controller.recyclerView.setVisibility(View.VISIBLE);
            } else {
                controller.noCommentView.setState(4);
                controller.recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
