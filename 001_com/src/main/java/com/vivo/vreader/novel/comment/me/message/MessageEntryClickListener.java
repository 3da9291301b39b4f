/*
 * Handles clicks on the message page's entry rows: it reports an event and opens the comment page
 * through JumpNovelFragmentHelper. The controller's headerView supplies both the context and the
 * view passed in. The type field picks the event code and the last page argument, which is 5 for
 * type 0 and 4 otherwise.
 */
package com.vivo.vreader.novel.comment.me.message;

import android.os.Bundle;
import android.view.View;

import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public final class MessageEntryClickListener implements View.OnClickListener {
    public final MessageController.MessageAdapter holder;
    public final int type;
    public final long commentId;

    public MessageEntryClickListener(MessageController.MessageAdapter holder, int type, long commentId) {
        this.holder = holder;
        this.type = type;
        this.commentId = commentId;
    }

    @Override
    public final void onClick(View view) {
        MessageController.MessageAdapter holder = this.holder;
        {
            // Without a headerView the click does nothing at all, not even the event report.
            if(holder.controller.headerView != null) {
                Bundle bundle = new Bundle();
                bundle.putString("string_launch_src", "2");
                if (type == 0) {
                    HashMap<String, String> map = new HashMap<>();
                    // A commentId of 0 leaves comment_id out of the event map instead of sending
                    // 0.
                    if (commentId != 0L) {
                        map.put("comment_id", String.valueOf(commentId));
                    }
                    NovelReaderUtils.reportEvent("331|002|01|216", map);
                    // Any exception from opening the page is printed and swallowed, so a failed
                    // jump does not propagate out of the click.
                    try {
                        JumpNovelFragmentHelper.openCommentPage(holder.controller.headerView.getContext(), holder.controller.headerView, 1, bundle, 5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    NovelReaderUtils.reportEvent("331|003|01|216", new HashMap<String, String>());
                    try {
                        JumpNovelFragmentHelper.openCommentPage(holder.controller.headerView.getContext(), holder.controller.headerView, 1, bundle, 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
